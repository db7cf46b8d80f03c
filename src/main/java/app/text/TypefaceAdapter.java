package app.text;

import app.typeface.TypefaceFactory;

/**
 * Loads platform font families through the TypefaceFactory that fits this device.
 */
public final class TypefaceAdapter {
    public final TypefaceFactory platformTypefaces = new TypefaceFactory();
}
