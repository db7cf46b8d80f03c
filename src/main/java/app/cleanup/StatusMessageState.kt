package app.cleanup

/**
 * The line ShowStatusMessage draws under the setup form. Saved is the successful connection test;
 * Message carries an already localized text.
 */
sealed class StatusMessageState {
    object Saved : StatusMessageState()

    data class Message(val text: String, val isError: Boolean) : StatusMessageState()
}
