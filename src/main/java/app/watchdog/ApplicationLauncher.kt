package app.watchdog

/**
 * Starts, foregrounds and stops other applications by package name. Each call returns whether
 * the request was issued; [AndroidApplicationLauncher][com.obteren.kodikeeper.watchdog.AndroidApplicationLauncher]
 * is the platform implementation.
 */
interface ApplicationLauncher {
    fun launch(packageName: String): Boolean

    fun bringToFront(packageName: String): Boolean

    fun forceStop(packageName: String): Boolean
}
