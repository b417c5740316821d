package unnamed

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

/**
 * What [updateThreadContext] returns for a context without thread context elements.
 */
@JvmField
internal val NO_THREAD_ELEMENTS = LockStatus("NO_THREAD_ELEMENTS")

/** How many [ThreadContextElement]s [context] holds. */
internal fun threadContextElements(context: CoroutineContext): Int =
    context.fold(0) { count, element -> if (element is ThreadContextElement<*>) count + 1 else count }

/**
 * Sets this thread up for [context] through its thread context elements ([countOrElement] is their
 * count) and returns what [restoreThreadContext] needs to undo it.
 */
@Suppress("UNCHECKED_CAST")
internal fun updateThreadContext(context: CoroutineContext, countOrElement: Any?): Any? {
    if (countOrElement == 0) return NO_THREAD_ELEMENTS
    return context.fold(ArrayList<Pair<ThreadContextElement<Any?>, Any?>>()) { saved, element ->
        if (element is ThreadContextElement<*>) {
            val contextElement = element as ThreadContextElement<Any?>
            saved.add(contextElement to contextElement.updateThreadContext(context))
        }
        saved
    }
}

@Suppress("UNCHECKED_CAST")
internal fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
    if (oldState === NO_THREAD_ELEMENTS) return
    (oldState as List<Pair<ThreadContextElement<Any?>, Any?>>).asReversed().forEach { (element, state) ->
        element.restoreThreadContext(context, state)
    }
}

/**
 * A completion that restores the thread context itself once it runs (kotlinx.coroutines' internal
 * UndispatchedCoroutine).
 */
internal interface UndispatchedCompletion {
    /** Keeps [oldValue] to restore when it completes. */
    fun saveThreadContext(context: CoroutineContext, oldValue: Any?)

    /** True when the caller must restore the thread context now. */
    fun clearThreadContext(): Boolean
}

/**
 * The undispatched completion up the call chain of [continuation], given [oldValue] to restore, or null.
 */
internal fun updateUndispatchedCompletion(
    continuation: Continuation<*>,
    context: CoroutineContext,
    oldValue: Any?
): UndispatchedCompletion? {
    var frame = continuation as? CoroutineStackFrame
    while (frame != null) {
        if (frame is UndispatchedCompletion) return frame.also { it.saveThreadContext(context, oldValue) }
        frame = frame.callerFrame
    }
    return null
}
