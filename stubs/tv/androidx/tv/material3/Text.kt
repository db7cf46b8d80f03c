// Stand-in for androidx.tv.material3 (not served by the package registry); see Button.kt.
package androidx.tv.material3

import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow

/**
 * Unlike the library's Text, this stub takes no modifier, font, alignment, softWrap or minLines
 * arguments.
 */
@Composable
fun Text(
    text: String,
    color: Color = Color.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    style: TextStyle = LocalTextStyle.current,
) {
    androidx.compose.material3.Text(text = text, color = color, overflow = overflow, maxLines = maxLines, style = style)
}
