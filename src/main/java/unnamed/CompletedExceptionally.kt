package unnamed

/**
 * The state of a continuation resumed with [cause] (kotlinx.coroutines' internal CompletedExceptionally).
 */
internal class CompletedExceptionally(@JvmField val cause: Throwable)

/**
 * This result as a continuation state: the value, the value with its [onCancellation] callback, or
 * [CompletedExceptionally] for a failure.
 */
internal fun <T> Result<T>.toState(onCancellation: ((cause: Throwable) -> Unit)?): Any? = fold(
    onSuccess = { if (onCancellation != null) CompletedWithCancellation(it, onCancellation) else it },
    onFailure = { CompletedExceptionally(it) }
)
