/*
 * Holds only a private log tag constant and no other members.
 */
package com.obteren.kodikeeper.watchdog;

public final class BootLogTag {
    private static final String TAG = "KodiKeeper/Boot";
}
