package theme

import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.Color

/** Colour of a good outcome (a connection test that reached Kodi). */
val ColorScheme.successColor: Color get() = Color(0xFF4CAF50)

/** Colour of a failed outcome; the scheme's own error colour. */
val ColorScheme.errorColor: Color get() = error
