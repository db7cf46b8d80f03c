/*
 * Base for coroutine dispatchers that sit in the context under the ContinuationInterceptor key and
 * also answer lookups made with a FilteredKey whose top key is that interceptor key. Both get and
 * minusKey run the filtered key's cast function, so a filtered lookup or removal only takes effect
 * when the cast accepts this dispatcher. Subclasses supply dispatch. limitedParallelism wraps this
 * dispatcher after checking the requested limit.
 */
package app.kodi.coroutines

import app.kodi.parallel.ParallelismLimitedDispatcher
import app.kodi.parallel.ParallelismLimits
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

abstract class BaseDispatcher :
    AbstractCoroutineContextElement(ContinuationInterceptor),
    ContinuationInterceptor {

    companion object {
        /**
         * Lookup key for this base type: it matches the interceptor slot and narrows through
         * KodiLambdas kind 0.
         */
        @JvmField
        val dispatcherKey: FilteredKey = FilteredKey(ContinuationInterceptor, KodiLambdas(0))
    }

    final override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        if (key is FilteredKey) {
            // A key matches if it is this element's own key or a filtered key over it, but the
            // cast can still yield null, so a match does not guarantee a result.
            if (this.key === key || key.topKey === this.key) {
                @Suppress("UNCHECKED_CAST")
                return (key.castFunction(this) as CoroutineContext.Element?) as? E
            }
            return null
        }
        // A plain key matches only the interceptor key itself.
        @Suppress("UNCHECKED_CAST")
        return if (ContinuationInterceptor === key) this as E else null
    }

    open fun dispatchSafely(context: CoroutineContext, block: java.lang.Runnable): Unit =
        dispatch(context, block)

    override fun toString(): String = javaClass.simpleName + "@" + DebugStrings.hexAddress(this)

    /**
     * Every subclass except UnconfinedDispatcher asks to be dispatched unless it overrides this.
     */
    open fun isDispatchNeeded(context: CoroutineContext): Boolean = this !is UnconfinedDispatcher

    final override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        return if (key is FilteredKey) {
            // This mirrors get: the element is dropped only when the key matches and the cast
            // accepts this dispatcher, and otherwise the context comes back unchanged.
            if ((this.key === key || key.topKey === this.key) &&
                key.castFunction(this) as CoroutineContext.Element? != null
            ) {
                EmptyCoroutineContext
            } else this
        } else if (ContinuationInterceptor === key) {
            EmptyCoroutineContext
        } else this
    }

    open fun limitedParallelism(parallelism: Int, name: String?): BaseDispatcher {
        // The check runs before wrapping, so an invalid parallelism throws and no wrapper is
        // built.
        ParallelismLimits.check(parallelism)
        return ParallelismLimitedDispatcher(this, parallelism, name)
    }

    abstract fun dispatch(context: CoroutineContext, block: java.lang.Runnable)
}
