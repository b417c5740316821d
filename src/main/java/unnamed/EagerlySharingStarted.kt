/*
 * Implements SharingStarted with a command flow that emits a single START and completes, so
 * sharing begins at once.
 */
package unnamed

import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOf

/**
 * Starts sharing at once and never stops.
 */
class EagerlySharingStarted : SharingStarted {
    /**
     * subscriptionCount is never read, so subscribers never affect sharing.
     */
    override fun sharingCommand(subscriptionCount: StateFlow<Int>) = flowOf(SharingCommand.START)

    override fun toString(): String = "SharingStarted.Eagerly"
}
