package app.cleanup

import app.results.TestResult

/** Kodi answered the connection test's ping. */
internal object TestSuccess : TestResult()
