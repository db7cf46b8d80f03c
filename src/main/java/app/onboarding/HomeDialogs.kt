@file:JvmName("HomeDialogs")

package app.onboarding

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.components.ComponentStyle

/**
 * A dialog with one text field: each edit goes to [onValueChange], OK runs [onConfirm], Cancel or
 * leaving the dialog runs [onDismiss]; [style] Primary draws OK as a filled button. Its only caller
 * is the restart lambda app.kodi.health.ActionRowHomeScreenButtonOrDialogRestart.
 */
@Composable
fun EditDialog(
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    onValueChange: (String) -> Unit,
    modifier: Modifier,
    style: ComponentStyle,
) {
    var value by remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            if (style == ComponentStyle.Primary) {
                Button(onClick = onConfirm) { Text(stringResource(android.R.string.ok)) }
            } else {
                TextButton(onClick = onConfirm) { Text(stringResource(android.R.string.ok)) }
            }
        },
        modifier = modifier,
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.cancel)) }
        },
        text = {
            OutlinedTextField(
                value = value,
                onValueChange = {
                    value = it
                    onValueChange(it)
                },
                singleLine = true,
            )
        },
    )
}
