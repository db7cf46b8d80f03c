package app.cleanup

/**
 * The line ShowStatusMessage draws under the setup form. ConnectionOk is the successful connection test;
 * Message carries an already localized text.
 */
sealed class StatusMessageState {
    object ConnectionOk : StatusMessageState()

    data class Message(val text: String, val isError: Boolean) : StatusMessageState()
}
