/*
 * A Compose State whose value is the Typeface it was built from; its one constructor always sets
 * resolved to true.
 */
package app.fonts;

import android.graphics.Typeface;

import androidx.compose.runtime.State;

/**
 * Represents a loaded typeface.
 */
public final class LoadedTypeface implements State {

    public final Object typeface;
    public final boolean resolved;

    public LoadedTypeface(Typeface typeface) {
        this.typeface = typeface;
        this.resolved = true;
    }

    public Object getValue() {
        return typeface;
    }
}
