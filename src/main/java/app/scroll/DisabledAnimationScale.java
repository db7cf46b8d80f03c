/*
 * A coroutine-context element that reports a motion duration scale of zero. ScrollCaptureCallback
 * adds it to its scope, so animations in that scope read a zero scale while a capture scrolls. The
 * fold, get, plus and minusKey members behave as they do for any single element.
 */
package app.scroll;

import androidx.compose.ui.MotionDurationScale;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class DisabledAnimationScale implements MotionDurationScale {
    /**
     * Shared singleton instance.
     */
    public static final DisabledAnimationScale INSTANCE = new DisabledAnimationScale();

    @Override
    public final Object fold(Object obj, Function2 operation) {
        return operation.invoke(obj, this);
    }

    @Override
    public final CoroutineContext.Element get(CoroutineContext.Key key) {
        return CoroutineContext.Element.DefaultImpls.get(this, key);
    }

    @Override
    public final CoroutineContext.Key getKey() {
        // Returning MotionDurationScale.Key makes adding this element replace any duration scale
        // the context already holds.
        return MotionDurationScale.Key;
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        return CoroutineContext.Element.DefaultImpls.plus(this, context);
    }

    @Override
    public final float getScaleFactor() {
        // Always reports zero. The other members delegate to shared helpers.
        return 0.0f;
    }

    @Override
    public final CoroutineContext minusKey(CoroutineContext.Key key) {
        return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }
}
