package app.input;

import android.view.KeyEvent;

import l0.i_2;

/**
 * Two KeyEvent hooks, l and n, each returning a boolean for the event.
 */
public interface d_2 extends i_2 {
    boolean l(KeyEvent event);

    boolean n(KeyEvent event);
}
