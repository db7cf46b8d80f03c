package app.theme

import androidx.compose.ui.graphics.Color
import androidx.tv.material3.ColorScheme

/** Text colour of a highlighted (failed) last action on a target card. */
fun highlightColor(scheme: ColorScheme): Color = scheme.error
