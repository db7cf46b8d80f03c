package app.kodi.health

/**
 * Resolved phase text for a reset still in progress.
 */
data class ResetProgress(
    val phase: String,
) {
    /** The card reads the phase text under this name. */
    val message: String get() = phase
}
