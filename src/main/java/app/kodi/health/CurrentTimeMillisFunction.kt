package app.kodi.health

/**
 * [System.currentTimeMillis] as a clock function.
 */
object CurrentTimeMillisFunction : () -> Long {
    /**
     * Wall-clock time, so values can jump when the device clock changes.
     */
    override fun invoke(): Long = System.currentTimeMillis()
}
