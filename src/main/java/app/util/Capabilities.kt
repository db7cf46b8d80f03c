package app.util

/** The fixed per-device flags HomeViewModel reads as capabilities. */
typealias Capabilities = app.device.DeviceFeatures
