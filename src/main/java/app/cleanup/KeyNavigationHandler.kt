package app.cleanup

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type

/**
 * Shared D-pad key-event handler for numeric steppers.
 *
 * Consumes DPAD_LEFT / DPAD_RIGHT and delegates to [onValueChange] with the new value.
 * BACK invokes [onBack] when it is set; otherwise it is left unconsumed.
 *
 * When [step] is > 1, values snap to [minValue] plus the nearest multiple of [step],
 * clamped to the [minValue]-[maxValue] range.
 */
internal class KeyNavigationHandler(
    private val onBack: (() -> Unit)?,
    private val onValueChange: (Int) -> Unit,
    private val currentValue: Int,
    private val step: Int,
    private val minValue: Int,
    private val maxValue: Int,
) : (KeyEvent) -> Boolean {
    /**
     * Rounds half up using integer division. For example, with min 10 and step 5, a target of 23
     * gives offset 13, then (13+2)/5*5 = 15, and 15+10 gives 25.
     */
    private fun stepped(target: Int): Int {
        if (step <= 1) return target.coerceIn(minValue, maxValue)
        // snap to nearest multiple of step, then clamp
        val offset = target.coerceIn(minValue, maxValue) - minValue
        val rounded = ((offset + step / 2) / step) * step + minValue
        return rounded.coerceIn(minValue, maxValue)
    }

    override operator fun invoke(event: KeyEvent): Boolean {
        val nativeEvent = event.nativeKeyEvent
        // Only KeyDown is handled, so one press steps once. KeyUp is left unconsumed.
        if (event.type != KeyEventType.KeyDown) return false
        return when (Key(nativeEvent.keyCode)) {
            Key.DirectionLeft -> {
                onValueChange(stepped(currentValue - step)); true
            }

            Key.DirectionRight -> {
                onValueChange(stepped(currentValue + step)); true
            }

            Key.Back -> {
                // With no onBack, this returns false so Back propagates to the parent.
                onBack?.invoke() ?: return false; true
            }

            else -> false
        }
    }
}
