// Stand-in for androidx.tv.material3 (not served by the package registry); see Button.kt.
// MaterialTheme reads the androidx.compose.material3 theme; `border` is its outline colour.
package androidx.tv.material3

import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color

class ColorScheme internal constructor(private val scheme: androidx.compose.material3.ColorScheme) {
    val primary: Color get() = scheme.primary
    val onSurface: Color get() = scheme.onSurface
    val surfaceVariant: Color get() = scheme.surfaceVariant
    val onSurfaceVariant: Color get() = scheme.onSurfaceVariant
    val error: Color get() = scheme.error
    val border: Color get() = scheme.outline
}

object MaterialTheme {
    val colorScheme: ColorScheme
        @Composable
        @ReadOnlyComposable
        get() = ColorScheme(androidx.compose.material3.MaterialTheme.colorScheme)

    val typography: Typography
        @Composable
        @ReadOnlyComposable
        get() = androidx.compose.material3.MaterialTheme.typography
}
