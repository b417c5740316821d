package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.handleCoroutineException
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/**
 * A continuation that resumes [continuation] through [dispatcher] (kotlinx.coroutines' internal
 * DispatchedContinuation); [resumeCancellable] and [yieldUnconfined] drive it.
 */
@OptIn(InternalCoroutinesApi::class)
internal class DispatchedContinuation<T>(
    @JvmField val dispatcher: CoroutineDispatcher,
    @JvmField val continuation: Continuation<T>
) : Continuation<T>, Runnable {
    override val context: CoroutineContext get() = continuation.context

    /** The state that [run] resumes with. */
    @JvmField
    var _state: Any? = getUndefined()

    /** 1 resumes with the job's cancellation once the job is no longer active, 0 resumes as is. */
    @JvmField
    var resumeMode = 0

    @JvmField
    val countOrElement: Any? = threadContextElements(continuation.context)

    /** Tells a state that carries a cancellation callback that it was cancelled. */
    fun cancelCompleted(result: Any?, cause: Throwable) {
        if (result is CompletedWithCancellation) result.onCancellation(cause)
    }

    override fun resumeWith(result: Result<T>) {
        _state = result.toState(null)
        resumeMode = 0
        val eventLoop = ThreadLocalEventLoop.eventLoop
        when {
            dispatcher.isDispatchNeeded(context) -> dispatcher.dispatch(context, this)
            eventLoop.isUnconfinedLoopActive -> eventLoop.dispatchUnconfined(this)
            else -> run()
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        val state = _state
        _state = getUndefined()
        try {
            val job = if (resumeMode == 1) context[Job] else null
            val oldValue = updateThreadContext(context, countOrElement)
            try {
                when {
                    job != null && !job.isActive -> {
                        val cause = job.getCancellationException()
                        cancelCompleted(state, cause)
                        continuation.resumeWith(Result.failure(cause))
                    }
                    state is CompletedExceptionally -> continuation.resumeWith(Result.failure(state.cause))
                    state is CompletedWithCancellation -> continuation.resumeWith(Result.success(state.result as T))
                    else -> continuation.resumeWith(Result.success(state as T))
                }
            } finally {
                restoreThreadContext(context, oldValue)
            }
        } catch (e: Throwable) {
            handleFatalException(e, null)
        }
    }

    /** Reports a failure of this machinery itself, as a [FatalError], to the context's handler. */
    fun handleFatalException(exception: Throwable?, finallyException: Throwable?) {
        val cause = exception ?: finallyException ?: return
        val error = FatalError("Fatal exception in coroutines machinery for $this")
        error.initCause(cause)
        handleCoroutineException(context, error)
    }

    override fun toString(): String = "DispatchedContinuation[$dispatcher, $continuation]"
}
