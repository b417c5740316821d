package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlin.coroutines.CoroutineContext

/**
 * All StateFlow members are delegated to the wrapped flow. Only fuse is overridden, and it passes this
 * wrapper to StateFlowFusion.fuseStateFlow.
 */
class StateFlowWrapper<T>(stateFlow: StateFlow<T>, val context: CoroutineScope) : StateFlow<T> by stateFlow, Flow<T>, FusibleFlow<T> {
    override fun fuse(coroutineContext: CoroutineContext, capacity: Int, overflow: BufferOverflow): Flow<T> {
        return StateFlowFusion.fuseStateFlow(this, coroutineContext, capacity, overflow)
    }
}
