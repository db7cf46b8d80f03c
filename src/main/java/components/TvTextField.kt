/*
 * Wraps a Material3 outlined text field for one-line entry. The caller owns the text through value
 * and onValueChange, and the field only reports edits. When a focus requester is passed it is
 * attached to the field, so a previous field's onNext can move focus here.
 */
package components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation

/**
 * One-line text field of the setup form. The keyboard's Next action calls [onNext], which moves
 * focus to the following field; [errorText], when set, marks the field and is shown below it.
 */
@Composable
fun TvTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    placeholder: String,
    modifier: Modifier = Modifier,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    errorText: String? = null,
    isPassword: Boolean = false,
    focusRequester: FocusRequester? = null,
    onNext: () -> Unit = {},
) {
    // The caller's keyboardOptions keep their other settings, but imeAction is always replaced
    // with Next, so a Done passed in is dropped and the Next key runs onNext. A null errorText
    // gives a null supportingText, so no line is reserved below the field. For a password field
    // each character is masked on screen while value keeps the real text. fillMaxWidth is added
    // after the caller's modifier.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier
            .fillMaxWidth()
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier),
        label = { Text(label) },
        placeholder = { Text(placeholder) },
        supportingText = errorText?.let { { Text(it) } },
        isError = errorText != null,
        visualTransformation = if (isPassword) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = keyboardOptions.copy(imeAction = ImeAction.Next),
        keyboardActions = KeyboardActions(onNext = { onNext() }),
        singleLine = true,
    )
}
