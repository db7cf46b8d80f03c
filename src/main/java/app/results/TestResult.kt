package app.results

/**
 * Outcome of a connection test, kept in EditTargetUiState.testResult: TestSuccess or TestFailure
 * (app.cleanup).
 */
abstract class TestResult
