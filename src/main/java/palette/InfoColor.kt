package palette

import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.Color

/** Colour of a neutral notice; the scheme's primary colour. */
val ColorScheme.infoColor: Color get() = primary
