package unnamed

import kotlinx.coroutines.flow.StateFlow

/**
 * Starts sharing with the first subscriber and stops [stopTimeout] ms after the last one leaves,
 * expiring the replay cache [replayExpiration] ms later (the library's SharingStarted.WhileSubscribed).
 */
class WhileSubscribed(private val stopTimeout: Long, private val replayExpiration: Long) : SharingStarted {
    private val started = kotlinx.coroutines.flow.SharingStarted.WhileSubscribed(stopTimeout, replayExpiration)

    override fun sharingCommand(subscriptionCount: StateFlow<Int>) = started.command(subscriptionCount)

    override fun toString(): String = started.toString()
}
