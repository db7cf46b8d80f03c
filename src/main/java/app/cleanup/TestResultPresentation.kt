package app.cleanup

import androidx.compose.ui.graphics.Color

/** Colour-resolved, already-localizable display string for a [TestResult]. */
internal data class TestResultPresentation(
    val message: String,
    val color: Color,
)
