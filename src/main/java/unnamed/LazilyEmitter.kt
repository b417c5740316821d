/*
 * Turns subscriber counts into a single START command: the first positive count sets the shared
 * flag and emits START, and later counts or counts of zero or less emit nothing.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand
import kotlin.jvm.internal.Ref

class LazilyEmitter(
    private val started: Ref.BooleanRef,
    private val collector: FlowCollector<SharingCommand>
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        emitStart(value)
    }
    suspend fun emitStart(value: Int) {
        // 購読されているかの判定式
        if (value <= 0) { return }

        if (started.element) { return }
        started.element = true
        collector.emit(SharingCommand.START)
    }
}
