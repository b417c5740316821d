package unnamed

/**
 * The queue of unconfined continuations that one thread runs (kotlinx.coroutines' internal EventLoop).
 */
internal class EventLoop {
    private var useCount = 0L
    private val unconfinedQueue = ArrayDeque<DispatchedContinuation<*>>()

    /** Unconfined uses count in the high half, so the loop is active while one of them runs. */
    private fun delta(unconfined: Boolean) = if (unconfined) 1L shl 32 else 1L

    val isUnconfinedLoopActive: Boolean get() = useCount >= delta(unconfined = true)

    val isUnconfinedQueueEmpty: Boolean get() = unconfinedQueue.isEmpty()

    fun incrementUseCount(unconfined: Boolean = false) {
        useCount += delta(unconfined)
    }

    fun decrementUseCount(unconfined: Boolean = false) {
        useCount -= delta(unconfined)
    }

    fun dispatchUnconfined(task: DispatchedContinuation<*>) = unconfinedQueue.addLast(task)

    /** Runs the next queued continuation; false when there was none. */
    fun processUnconfinedEvent(): Boolean {
        val task = unconfinedQueue.removeFirstOrNull() ?: return false
        task.run()
        return true
    }
}

internal object ThreadLocalEventLoop {
    private val loops = ThreadLocal.withInitial { EventLoop() }

    /** This thread's event loop. */
    val eventLoop: EventLoop get() = loops.get()
}
