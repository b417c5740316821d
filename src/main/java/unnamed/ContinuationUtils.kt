/*
 * Resumes continuations and yields through the thread-local unconfined event loop, and defines two
 * LockStatus sentinels. resumeCancellable does one of three things with a DispatchedContinuation:
 * it sends it to its dispatcher when one is needed, queues it on an unconfined loop already
 * running on this thread, or else runs it inline and drains that loop. Any other continuation is
 * resumed directly. yieldUnconfined makes the same queue-or-inline choice for a Unit resume. Both
 * inline paths wrap their work in incrementUseCount and decrementUseCount on that loop.
 */
@file:JvmName("ContinuationUtils")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.Job

/**
 * Private sentinel; code outside this file reaches it only through getUndefined.
 */
private val UNDEFINED = LockStatus("UNDEFINED")

/**
 * 恢复协程：DispatchedContinuation 交给调度器或当前线程的非受限事件循环处理，其他续体直接恢复
 *
 * @param continuation 当前协程Continuation
 * @param result 协程结束返回值
 * @param onCancellation 协程取消回调
 */
@PublishedApi
internal fun <T> resumeCancellable(
    continuation: Continuation<T>,
    result: Result<T>,
    onCancellation: Function1<Throwable, Unit>? = null
) = when (continuation) {
    is DispatchedContinuation<*> -> {
        (continuation as DispatchedContinuation<T>).run {
            // The state is built once, before the branch, so the cancellation callback goes with
            // the result on both queued paths and into cancelCompleted.
            val state = result.toState(onCancellation)
            // 需要调度时交给调度器执行
            if (dispatcher.isDispatchNeeded(context)) {
                // State and mode are set before dispatch because the dispatcher receives this
                // object and may run it at once.
                _state = state
                resumeMode = 1
                dispatcher.dispatch(context, this)
            } else {
                with(ThreadLocalEventLoop.eventLoop) {
                    if (isUnconfinedLoopActive) {
                        // 非受限事件循环已在运行，放入其队列
                        _state = state
                        resumeMode = 1
                        dispatchUnconfined(this@run)
                    } else {
                        // Marks the loop as in use for the inline work; the finally block
                        // decrements it even if resuming throws.
                        incrementUseCount(true)
                        try {
                            var handledCancellation = false
                            // 处理协程任务取消的情况
                            val job = context[Job.Key]
                            // A job that is no longer active turns the resume into a failure with
                            // its cancellation exception, and cancelCompleted gets the state so a
                            // stored onCancellation can see that cause.
                            if (job != null && !job.isActive) {
                                // 走job协程取消流程
                                val cause = job.getCancellationException()
                                cancelCompleted(result = state, cause = cause)
                                resumeWith(Result.failure(cause))
                                handledCancellation = true
                            }
                            if (!handledCancellation) {
                                // 在续体的线程上下文中恢复
                                val delegate = this@run.continuation
                                val delegateContext = delegate.context
                                // The delegate's thread context is installed for the resume and
                                // restored afterwards, unless an undispatched completion exists
                                // and its clearThreadContext returns false.
                                val oldValue = updateThreadContext(delegateContext, countOrElement)
                                val undispatchedCompletion = if (oldValue !== NO_THREAD_ELEMENTS) {
                                    updateUndispatchedCompletion(delegate, delegateContext, oldValue)
                                } else {
                                    null
                                }
                                try {
                                    delegate.resumeWith(result)
                                } finally {
                                    if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                                        restoreThreadContext(delegateContext, oldValue)
                                    }
                                }
                            }
                            // Drains events queued on this loop, including any queued during the
                            // resume above, until processUnconfinedEvent returns false.
                            while (processUnconfinedEvent()) {
                                /* process */
                            }
                        } catch (e: Throwable) {
                            // Errors from resuming or draining go to handleFatalException rather
                            // than to the caller.
                            handleFatalException(e, null)
                        } finally {
                            decrementUseCount(true)
                        }
                    }
                }
            }
        }
    }
    else -> {
        // 不存在调度器，直接在当前线程恢复
        continuation.resumeWith(result)
    }
}

/**
 * JvmField exposes this sentinel as a plain static field.
 */
@JvmField
internal val REUSABLE_CLAIMED = LockStatus("REUSABLE_CLAIMED")

/**
 * 在非受限事件循环中让出当前协程
 *
 * @param continuation 当前协程
 * @return 是否已放入非受限事件循环的队列
 */
@PublishedApi
internal fun yieldUnconfined(continuation: DispatchedContinuation<Unit>): Boolean {
    // Returns false without yielding when the unconfined queue is empty.
    val eventLoop = ThreadLocalEventLoop.eventLoop
    // 非受限队列为空时不让出
    return !eventLoop.isUnconfinedQueueEmpty && (
            when {
                // 事件循环已在运行，放入其队列
                eventLoop.isUnconfinedLoopActive -> {
                    // The loop is already running, so a Unit resume is queued and true tells the
                    // caller it was queued.
                    continuation._state = Unit
                    continuation.resumeMode = 1
                    eventLoop.dispatchUnconfined(continuation)
                    true
                }

                // 否则在当前线程直接运行，并处理队列中的任务
                else -> {
                    // No loop is running, so the continuation runs inline, the queue is drained,
                    // and the result is false.
                    eventLoop.incrementUseCount(unconfined = true)
                    try {
                        continuation.run()
                        while (eventLoop.processUnconfinedEvent()) { /* process */
                        }
                    } catch (e: Throwable) {
                        continuation.handleFatalException(e, null)
                    } finally {
                        eventLoop.decrementUseCount(unconfined = true)
                    }
                    false
                }
            })
}

/**
 * Hands out the private UNDEFINED instance so that callers can compare against it by identity.
 */
@PublishedApi
internal fun getUndefined() = UNDEFINED
