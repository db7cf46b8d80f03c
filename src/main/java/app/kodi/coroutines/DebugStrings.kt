package app.kodi.coroutines

/** Text helpers for toString output. */
object DebugStrings {
    /** The identity hash of [o] in hex, as object addresses are shown in debug text. */
    fun hexAddress(o: Any): String = Integer.toHexString(System.identityHashCode(o))
}
