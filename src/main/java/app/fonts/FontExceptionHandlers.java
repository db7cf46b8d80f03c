/*
 * Holds one static FontExceptionHandler under the coroutine exception handler key, used in
 * AndroidFontResolver's context.
 */
package app.fonts;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class FontExceptionHandlers {

    public static final FontExceptionHandler handler =
        new FontExceptionHandler(CoroutineExceptionHandler.Key);

    public FontExceptionHandlers() {
    }
}
