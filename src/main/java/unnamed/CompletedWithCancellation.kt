package unnamed

/**
 * Result of a completed operation together with the callback to run on its cancellation.
 *
 * @param result the result of the operation
 * @param onCancellation the callback to run on cancellation
 */
internal data class CompletedWithCancellation(
    @JvmField val result: Any?,
    @JvmField val onCancellation: (cause: Throwable) -> Unit
)
