package com.obteren.kodikeeper.watchdog;

/**
 * Zero-argument function returning the result of provideInitial() on every call.
 */
public final class GuiHealthEventsSupplier implements O1.a_2 {
    @Override
    public final Object invoke() {
        return GuiHealthProbe$observeGuiHealthEvents$1.provideInitial();
    }
}
