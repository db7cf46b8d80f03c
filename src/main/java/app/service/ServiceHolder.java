package app.service;

import k.p_2;

public final class ServiceHolder {
    /**
     * One instance per holder, created when the holder is constructed.
     */
    public final p_2 service = new p_2();
}
