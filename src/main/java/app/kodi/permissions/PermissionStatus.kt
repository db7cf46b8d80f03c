package app.kodi.permissions

/** The home screen's name for [app.setup.SetupStatus]. */
typealias PermissionStatus = app.setup.SetupStatus
