package app.cleanup

import app.results.TestResult
import com.obteren.kodikeeper.data.KodiTarget

/**
 * original is null for a new target. FormFieldSeeder does nothing while isLoading is true.
 */
data class EditTargetUiState(
    val isLoading: Boolean = false,
    @JvmField
    val original: KodiTarget? = null,
    val testResult: TestResult? = null,
) {
    /** What the form is filled from: the loaded target, or a new one with KodiTarget's defaults. */
    val target: KodiTarget = original ?: KodiTarget(id = "", displayName = "", packageName = "")

    /** The connection test's outcome as the line under the form; null before any test. */
    val status: StatusMessageState?
        get() = when (val result = testResult) {
            TestSuccess -> StatusMessageState.ConnectionOk
            is TestFailure -> StatusMessageState.Message(result.userMessage, isError = result.isAuthFailure)
            else -> null
        }
}
