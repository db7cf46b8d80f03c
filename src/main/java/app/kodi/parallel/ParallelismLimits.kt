package app.kodi.parallel

/** Checks the parallelism asked of BaseDispatcher.limitedParallelism. */
object ParallelismLimits {
    fun check(parallelism: Int) {
        require(parallelism >= 1) { "Expected positive parallelism level, but got $parallelism" }
    }
}
