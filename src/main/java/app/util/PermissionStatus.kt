package app.util

/** The permission state ResetViewModel measures; one class, see [app.setup.SetupStatus]. */
typealias PermissionStatus = app.setup.SetupStatus
