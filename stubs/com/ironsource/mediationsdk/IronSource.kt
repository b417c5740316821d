// A stand-in for ironSource's mediation SDK (IronSource and its rewarded-video listener): after
// init a video is available (reported on the main thread); shown, it reports opened, rewarded and
// closed, then makes the next one available. onPause/onResume follow the activity.
package com.ironsource.mediationsdk

import android.app.Activity
import android.os.Handler
import android.os.Looper

interface RewardedVideoListener {
    fun onRewardedVideoAvailabilityChanged(available: Boolean)

    fun onRewardedVideoAdOpened()

    fun onRewardedVideoAdRewarded(amount: Int)

    fun onRewardedVideoAdClosed()
}

object IronSource {
    private val handler = Handler(Looper.getMainLooper())
    private var appKey: String? = null
    private var listener: RewardedVideoListener? = null
    private var available = false

    var isPaused: Boolean = false
        private set

    @JvmStatic
    fun init(activity: Activity, appKey: String) {
        if (this.appKey != null) return
        this.appKey = appKey
        setAvailable(true)
    }

    @JvmStatic
    fun setRewardedVideoListener(listener: RewardedVideoListener?) {
        this.listener = listener
    }

    @JvmStatic
    fun isRewardedVideoAvailable(): Boolean = available

    @JvmStatic
    fun showRewardedVideo() {
        if (!available) return
        available = false
        val shownTo = listener
        handler.post { shownTo?.onRewardedVideoAdOpened() }
        handler.post { shownTo?.onRewardedVideoAdRewarded(1) }
        handler.post { shownTo?.onRewardedVideoAdClosed() }
        handler.post { setAvailable(true) }
    }

    @JvmStatic
    fun onPause(activity: Activity) {
        isPaused = true
    }

    @JvmStatic
    fun onResume(activity: Activity) {
        isPaused = false
    }

    private fun setAvailable(value: Boolean) {
        handler.post {
            available = value
            listener?.onRewardedVideoAvailabilityChanged(value)
        }
    }
}
