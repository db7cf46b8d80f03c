package app.kodi.parallel

import app.kodi.coroutines.BaseDispatcher
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/**
 * Resumes [continuation] through [dispatcher]: when the dispatcher asks to dispatch, the resumption
 * is handed to it as a block; otherwise it runs in place.
 */
internal class DispatchingContinuation<T>(
    private val dispatcher: BaseDispatcher,
    private val continuation: Continuation<T>,
) : Continuation<T> {
    override val context: CoroutineContext
        get() = continuation.context

    override fun resumeWith(result: Result<T>) {
        if (dispatcher.isDispatchNeeded(context)) {
            dispatcher.dispatch(context, Runnable { continuation.resumeWith(result) })
        } else {
            continuation.resumeWith(result)
        }
    }
}
