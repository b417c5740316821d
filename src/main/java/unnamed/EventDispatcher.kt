/*
 * Routes AppEvents through one shared MutableSharedFlow reached via getInstance(). post() emits
 * without suspending, so code outside coroutines can call it.
 */
package unnamed

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * App-wide event bus: post() hands an AppEvent to whoever collects events.
 */
class EventDispatcher {
    private val flow = MutableSharedFlow<AppEvent>(extraBufferCapacity = 16)

    val events: SharedFlow<AppEvent> = flow

    fun post(event: AppEvent) {
        // The result of tryEmit is ignored. An event posted with no collector is discarded, and
        // one that finds the 16-slot buffer full is lost.
        flow.tryEmit(event)
    }

    companion object {
        private val instance = EventDispatcher()

        @JvmStatic
        fun getInstance(): EventDispatcher = instance
    }
}

sealed class AppEvent {
    class ShopUnlock(val event: ShopUnlockEvent) : AppEvent()
    class OpenShopEvent(val request: ShopRequest) : AppEvent()
}

data class ShopUnlockEvent(val value: Boolean)

data class ShopRequest(val value: Boolean)
