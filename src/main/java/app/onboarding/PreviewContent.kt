package app.onboarding

import androidx.compose.runtime.Composable

/**
 * Design-time content of ScreenComposables.previewComposable (shown by ButtonPreview).
 */
@Composable
fun PreviewContent() {
    ActionButton(text = "Button", onClick = {})
}
