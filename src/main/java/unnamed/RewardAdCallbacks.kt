package unnamed

import android.app.Activity

/**
 * Base of the ad helpers: the load state, the reload timer and the listener that gets the ad's
 * event codes (RewardConstants.REWARDED, RewardConstants.CLOSED).
 */
abstract class RewardAdCallbacks {

    interface Listener {
        fun onEvent(code: Int)
    }

    fun interface Callback {
        fun onResult(code: Int)
    }

    var isADLoading: Boolean = false
    // Failed loads in a row.
    var count: Int = 0
    var callback: Callback? = null
    private var listener: Listener? = null
    // What the network reported with the last reward.
    protected var reward: String = ""

    // True when an ad is loaded and can be shown.
    open val isReady: Boolean
        get() = false

    open fun load(activity: Activity) {}

    // Loads again through the reload timer.
    open fun reloadAd(activity: Activity) {
        startTimer(run = { load(activity) }) { reloadAd(activity) }
    }

    // A load answered: an ad is ready.
    protected fun onLoaded() {
        isADLoading = false
        count = 0
    }

    // A load failed: it counts, and the reload timer starts.
    protected fun onLoadFailed(activity: Activity, message: String?) {
        Logger.d("${javaClass.simpleName} load failed ---> $message")
        isADLoading = false
        count++
        reloadAd(activity)
    }

    // Loads an ad unless one is ready or already loading.
    open fun preload(activity: Activity) {
        if (!isReady && !isADLoading) {
            load(activity)
        }
    }

    /**
     * Runs [run] after RETRY_DELAY_MS while fewer than MAX_RETRIES loads failed in a row, else
     * resets count and runs [delayed] after LONG_DELAY_MS. While ads are paused it waits for
     * AdController.resume.
     */
    fun startTimer(run: () -> Unit, delayed: () -> Unit) {
        if (count < MAX_RETRIES) {
            AdController.postDelayed(RETRY_DELAY_MS, run)
        } else {
            count = 0
            AdController.postDelayed(LONG_DELAY_MS, delayed)
        }
    }

    fun setCallbacks(listener: Listener) {
        this.listener = listener
    }

    protected fun notifyEvent(code: Int) {
        listener?.onEvent(code)
    }

    open fun rewardValue(): String = reward

    companion object {
        const val MAX_RETRIES = 3
        const val RETRY_DELAY_MS = 5_000L
        const val LONG_DELAY_MS = 60_000L
    }
}
