package app.kodi.coroutines

import kotlin.coroutines.CoroutineContext

// Key that matches elements stored under the top key of [baseKey] and narrows them
// through [castFunction].
class FilteredKey(
    baseKey: CoroutineContext.Key<*>,
    @JvmField val castFunction: (Any?) -> Any?
) : CoroutineContext.Key<CoroutineContext.Element> {
    /**
     * Nested FilteredKeys collapse to the first non-filtered key, so every chain compares against
     * one base.
     */
    @JvmField
    val topKey: CoroutineContext.Key<*> = if (baseKey is FilteredKey) baseKey.topKey else baseKey
}
