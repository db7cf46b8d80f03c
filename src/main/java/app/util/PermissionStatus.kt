package app.util

/** The permission state HomeViewModel measures; one class, see [app.setup.SetupStatus]. */
typealias PermissionStatus = app.setup.SetupStatus
