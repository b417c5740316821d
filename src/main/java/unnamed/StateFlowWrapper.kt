package unnamed

import kotlinx.coroutines.CoroutineScope as CoroutineScope2
import kotlinx.coroutines.channels.BufferOverflow as p5
import kotlinx.coroutines.flow.Flow as vj
import kotlinx.coroutines.flow.StateFlow as pf0
import kotlin.coroutines.CoroutineContext as zc

/**
 * All pf0 members are delegated to the wrapped flow. Only a is overridden, and it passes this
 * wrapper to rf0.d.
 */
class StateFlowWrapper<T>(stateFlow: pf0<T>, val context: CoroutineScope2) : pf0<T> by stateFlow, vj<T>, bm<T> {
    override fun a(coroutineContext: zc, capacity: Int, overflow: p5): vj<T> {
        return rf0.d(this, coroutineContext, capacity, overflow)
    }
}
