/*
 * Sharing policy that starts on the first subscriber and never sends STOP; each collection of the
 * command flow gets its own started flag.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlin.jvm.internal.Ref

class LazilySharingStarted() : SharingStarted {
    override fun sharingCommand(subscriptionCount: StateFlow<Int>): Flow<SharingCommand> = flow {

        val started = Ref.BooleanRef()
        subscriptionCount.collect(LazilyEmitter(started, this))
    }

    override fun toString(): String = "SharingStarted.Lazily"
}
