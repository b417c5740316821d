package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlin.coroutines.CoroutineContext

/**
 * All StateFlow members are delegated to the wrapped flow. Only a is overridden, and it passes this
 * wrapper to rf0.d.
 */
class StateFlowWrapper<T>(stateFlow: StateFlow<T>, val context: CoroutineScope) : StateFlow<T> by stateFlow, Flow<T>, bm<T> {
    override fun a(coroutineContext: CoroutineContext, capacity: Int, overflow: BufferOverflow): Flow<T> {
        return rf0.d(this, coroutineContext, capacity, overflow)
    }
}
