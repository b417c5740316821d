package unnamed

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.flowOn
import kotlin.coroutines.CoroutineContext

object StateFlowFusion {
    /**
     * Fuses a state flow with a context, capacity and overflow (kotlinx.coroutines' internal
     * fuseStateFlow): a state flow already conflates, so a buffer of at most one value that drops
     * the oldest changes nothing; anything else is buffered and moved to the context.
     */
    fun <T> fuseStateFlow(flow: StateFlow<T>, context: CoroutineContext, capacity: Int, overflow: BufferOverflow): Flow<T> =
        if ((capacity in 0..1 || capacity == Channel.BUFFERED) && overflow == BufferOverflow.DROP_OLDEST) flow
        else flow.buffer(capacity, overflow).flowOn(context)
}
