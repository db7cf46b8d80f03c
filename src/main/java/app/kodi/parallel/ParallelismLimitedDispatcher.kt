/*
 * Caps how many blocks run at once on another dispatcher. dispatch queues each block, then claims
 * a slot in runningWorkers under workerAllocationLock; with a slot, it takes a task and sends a
 * Worker to the underlying dispatcher. A Worker keeps running queued tasks and gives up its slot
 * only once it finds the queue empty.
 */
package app.kodi.parallel

import app.kodi.coroutines.BaseDispatcher
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.handleCoroutineException

/**
 * Runs blocks on [dispatcher] with at most [parallelism] of them running at once; the rest wait in
 * a queue. Each worker takes queued blocks in turn, and after 16 in a row hands its thread back to
 * [dispatcher] when that one needs to dispatch.
 */
class ParallelismLimitedDispatcher(
    private val dispatcher: BaseDispatcher,
    private val parallelism: Int,
    private val name: String?,
) : BaseDispatcher() {
    private val queue = ConcurrentLinkedQueue<Runnable>()
    private val workerAllocationLock = Any()
    private var runningWorkers = 0

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        // Queuing before claiming a slot means that, if every slot is taken, a running worker
        // still finds this block when it re-checks the queue.
        queue.add(block)
        if (!tryAllocateWorker()) return
        // Null means another worker already took the block, and this call has given its slot back.
        val task = obtainTaskOrDeallocateWorker() ?: return
        dispatcher.dispatch(this, Worker(task))
    }

    override fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> =
        DispatchingContinuation(this, continuation)

    private fun tryAllocateWorker(): Boolean = synchronized(workerAllocationLock) {
        if (runningWorkers >= parallelism) return false
        runningWorkers++
        true
    }

    private fun obtainTaskOrDeallocateWorker(): Runnable? {
        while (true) {
            queue.poll()?.let { return it }
            // If a block arrived after poll found nothing, its dispatch call may have been refused
            // a slot, so the worker takes its slot back and polls again.
            synchronized(workerAllocationLock) {
                runningWorkers--
                if (queue.isEmpty()) return null
                runningWorkers++
            }
        }
    }

    override fun toString(): String = name ?: "$dispatcher.limitedParallelism($parallelism)"

    private inner class Worker(private var currentTask: Runnable) : Runnable {
        @OptIn(InternalCoroutinesApi::class)
        override fun run() {
            var fairnessCounter = 0
            while (true) {
                try {
                    currentTask.run()
                } catch (e: Throwable) {
                    // The exception is reported and the worker goes on to the next task, so its
                    // slot is not lost.
                    handleCoroutineException(EmptyCoroutineContext, e)
                }
                currentTask = obtainTaskOrDeallocateWorker() ?: return
                if (++fairnessCounter >= 16 && dispatcher.isDispatchNeeded(this@ParallelismLimitedDispatcher)) {
                    // The re-dispatched Worker keeps its slot and its current task, and its
                    // counter starts again at 0 on the next run.
                    dispatcher.dispatch(this@ParallelismLimitedDispatcher, this)
                    return
                }
            }
        }
    }
}
