package app.cleanup

import app.results.TestResult

/** Failed connection test. [userMessage] is already localized and ready to display;
 *  [isAuthFailure] marks a rejected login. */
internal data class TestFailure(
    val userMessage: String,
    val isAuthFailure: Boolean,
) : TestResult()
