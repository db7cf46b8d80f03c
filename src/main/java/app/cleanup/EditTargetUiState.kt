package app.cleanup

import app.results.TestResult
import com.obteren.kodikeeper.data.KodiTarget

/**
 * original is null for a new target. LoadTargetJob does nothing while isLoading is true.
 */
data class EditTargetUiState(
    val isLoading: Boolean = false,
    val original: KodiTarget? = null,
    val testResult: TestResult? = null,
)
