package unnamed

import android.os.Handler
import android.os.Looper

/**
 * Holds a [Handler] bound to the main thread.
 */
object MainHandlerHolder {
    /**
     * Created on first use.
     */
    private val mainHandler by lazy(LazyThreadSafetyMode.NONE) {
        // With no locking, concurrent first reads may each create a Handler.
        Handler(Looper.getMainLooper())
    }

    /**
     * The main-thread [Handler].
     */
    val handler: Handler
        get() = mainHandler
}
