package app.util

/** The fixed per-device flags ResetViewModel reads as capabilities. */
typealias Capabilities = app.device.DeviceFeatures
