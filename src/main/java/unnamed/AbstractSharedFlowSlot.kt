package unnamed

import kotlin.coroutines.Continuation

/**
 * A slot of an [ObjectPool] (kotlinx.coroutines' internal AbstractSharedFlowSlot): the pool calls
 * allocate and free under its lock.
 */
abstract class AbstractSharedFlowSlot<F> {
    /** Takes this slot for [pool]; false when it is already in use. */
    abstract fun allocate(pool: ObjectPool<*>): Boolean

    /** Gives this slot back; returns the continuations to resume after the lock is released. */
    abstract fun free(pool: ObjectPool<*>): Array<Continuation<Unit>?>
}
