package app.kodi.permission

/** The target cards' name for [app.setup.SetupStatus]. */
typealias PermissionState = app.setup.SetupStatus
