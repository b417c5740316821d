package unnamed

import kotlinx.coroutines.Job

/**
 * A [Job] that produces a value of type [T].
 */
public interface Deferred<out T> : Job {
    /**
     * Suspends until the value is available and returns it.
     */
    public suspend fun await(): T

}
