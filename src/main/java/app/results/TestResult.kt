package app.results

/**
 * Outcome of a connection test, kept in EditTargetUiState.testResult: TestSuccess or Unreachable
 * (app.cleanup).
 */
abstract class TestResult
