/*
 * Hands out reusable slots from a growable array under the pool's monitor. acquire finds or
 * creates a slot that agrees to allocate, and release frees it and resumes the continuations it
 * returns. Counter updates for sizeFlow happen after the lock is left.
 */
package unnamed

import kotlin.coroutines.resume
import kotlinx.coroutines.flow.StateFlow

/**
 * A pool of slots that are allocated and freed under a lock, with a flow
 * reporting how many slots are in use.
 */
abstract class ObjectPool<S : AbstractSharedFlowSlot<*>> {

    internal var items: Array<S?>? = null
    internal var size:Int = 0
    private var cursor:Int = 0
    private var counter: CounterFlow? = null

    
    fun acquire(): S = (synchronized(this) {
        var items = items
        if (items == null) {
            items = newArray(2)
            this.items = items
        } else if (size >= items.size) {
            // Grows by doubling, keeping existing slots. For example, with 2 slots both taken, the
            // next acquire copies to 4.
            items = items.copyOf(items.size * 2)
            this.items = items
        }
        var cursor = cursor
        var item: S?
        do {
            item = items[cursor]
            if (item == null) {
                item = create()
                items[cursor] = item
            }
            // The cursor wraps to 0 past the end, and the loop continues until some slot's
            // allocate accepts this pool.
            if (++cursor >= items.size) cursor = 0
        } while (!item.allocate(this))
        this.cursor = cursor
        size++
        counter to item
    }).apply {
        // Runs outside the lock. The counter stays null until sizeFlow is first read.
        first?.increment(1)
    }.second

    val sizeFlow: StateFlow<Int>
        get() = synchronized(this) {
            val counter = counter
                ?: CounterFlow(size).also { this.counter = it }
            return@synchronized counter
        }


    fun release(slot: S) {
        synchronized(this) {
            size--
            counter to (if (size == 0) {
                // Once the pool empties, the next search restarts from index 0.
                cursor = 0
                         slot.free(this)
            } else slot.free(this))
        }.let {
            it.second.forEach {
                it?.resume(Unit)
            }
            it.first?.increment(-1)
        }
    }


    abstract fun create(): S

    abstract fun newArray(size: Int): Array<S?>



}
