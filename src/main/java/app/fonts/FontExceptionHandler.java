/*
 * Registered under whatever key its constructor gets; FontExceptionHandlers passes
 * CoroutineExceptionHandler.Key, which makes it a coroutine exception handler.
 */
package app.fonts;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * Coroutine exception handler that ignores every exception it receives.
 */
public final class FontExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    /**
     * Returns at once without logging or rethrowing.
     */
    @Override
    public final void handleException(CoroutineContext context, Throwable exception) {
    }

    public FontExceptionHandler(CoroutineContext.Key key) {
        super(key);
    }
}
