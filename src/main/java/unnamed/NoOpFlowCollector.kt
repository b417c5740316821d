package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow collector that does nothing.
 */
object NoOpFlowCollector : FlowCollector<Any?> {



    /**
     * Discards every value, so collecting into it only runs the upstream.
     */
    override suspend fun emit(value: Any?) = Unit
}
