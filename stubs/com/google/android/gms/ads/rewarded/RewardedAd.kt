// A stand-in for Google AdMob's rewarded ad (RewardedAd, its load and full-screen callbacks): it
// loads at once and, shown, reports shown, the earned reward and dismissed, on the main thread.
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

abstract class RewardedAdLoadCallback {
    open fun onAdLoaded(ad: RewardedAd) {}

    open fun onAdFailedToLoad(message: String) {}
}

abstract class FullScreenContentCallback {
    open fun onAdShowedFullScreenContent() {}

    open fun onAdDismissedFullScreenContent() {}
}

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(amount: Int)
}

class RewardedAd private constructor(val adUnitId: String) {
    var fullScreenContentCallback: FullScreenContentCallback? = null
    private var shown = false

    /** An ad shows once. */
    fun show(activity: Activity, listener: OnUserEarnedRewardListener) {
        if (shown) return
        shown = true
        val callback = fullScreenContentCallback
        handler.post { callback?.onAdShowedFullScreenContent() }
        handler.post { listener.onUserEarnedReward(1) }
        handler.post { callback?.onAdDismissedFullScreenContent() }
    }

    companion object {
        private val handler = Handler(Looper.getMainLooper())

        @JvmStatic
        fun load(context: Context, adUnitId: String, callback: RewardedAdLoadCallback) {
            handler.post {
                if (adUnitId.isEmpty()) callback.onAdFailedToLoad("no ad unit id")
                else callback.onAdLoaded(RewardedAd(adUnitId))
            }
        }
    }
}
