package unnamed

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlin.coroutines.CoroutineContext

/**
 * A flow that can merge a context, buffer capacity and overflow into itself
 * (kotlinx.coroutines' internal FusibleFlow).
 */
interface FusibleFlow<T> : Flow<T> {
    fun fuse(coroutineContext: CoroutineContext, capacity: Int, overflow: BufferOverflow): Flow<T>
}
