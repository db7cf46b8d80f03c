@file:JvmName("Results")

package app.kodi

/**
 * Boxes the raw outcome of a suspend call that returns a Result, for the Java continuations.
 * Result.success does not re-wrap a failure, so a raw failure stays a failure.
 */
fun boxResult(outcome: Any?): Any? = Result.success(outcome)
