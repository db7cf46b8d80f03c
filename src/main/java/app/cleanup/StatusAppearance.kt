package app.cleanup

import androidx.compose.ui.graphics.Color

/** Colour-resolved, already-localizable display string for a [StatusMessageState]. */
internal data class StatusAppearance(
    val message: String,
    val color: Color,
)
