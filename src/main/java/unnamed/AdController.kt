package unnamed

import android.os.Handler
import android.os.Looper

/**
 * Pauses and resumes the ads with the app. While ads are paused the helpers' reload timers wait
 * and run on the next resume.
 */
object AdController {
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    private val waiting = ArrayList<() -> Unit>()

    var isPaused: Boolean = true
        private set

    // Ads run from the process start until they are paused.
    fun init() {
        isPaused = false
    }

    fun resume() {
        isPaused = false
        val tasks = ArrayList(waiting)
        waiting.clear()
        tasks.forEach { handler.post(it) }
    }

    fun pause() {
        isPaused = true
    }

    // Pauses and drops the waiting and scheduled reloads.
    fun stop() {
        pause()
        waiting.clear()
        handler.removeCallbacksAndMessages(null)
    }

    // Stops and frees the loaded ads.
    fun release() {
        stop()
        RewardAdManager.instance.clearHelpers()
        AdCacheManager.get().destroy()
    }

    // Runs the task after delayMillis, or on the next resume if ads are paused by then.
    fun postDelayed(delayMillis: Long, task: () -> Unit) {
        handler.postDelayed({ if (isPaused) waiting.add(task) else task() }, delayMillis)
    }
}
