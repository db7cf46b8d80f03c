package app.kodi.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/**
 * The dispatcher that runs blocks in place, in the caller's thread: it never asks to dispatch
 * (see BaseDispatcher.isDispatchNeeded), so dispatch is never a valid call.
 */
object UnconfinedDispatcher : BaseDispatcher() {
    /** Continuations resume in place, so they are used as they are. */
    override fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> = continuation

    override fun dispatch(context: CoroutineContext, block: java.lang.Runnable) {
        throw UnsupportedOperationException(
            "UnconfinedDispatcher runs blocks in place; dispatch is not supported."
        )
    }

    override fun limitedParallelism(parallelism: Int, name: String?): BaseDispatcher =
        throw UnsupportedOperationException("limitedParallelism is not supported for UnconfinedDispatcher")

    override fun toString(): String = "Dispatchers.Unconfined"
}
