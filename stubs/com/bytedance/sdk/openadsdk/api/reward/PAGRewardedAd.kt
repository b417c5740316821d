// A stand-in for Pangle's rewarded ad (PAGRewardedAd and its listeners): it loads at once (after
// PAGSdk.init) and, shown, reports shown, the earned reward and dismissed, on the main thread.
package com.bytedance.sdk.openadsdk.api.reward

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.bytedance.sdk.openadsdk.api.init.PAGSdk

class PAGRewardItem(val rewardAmount: Int, val rewardName: String)

interface PAGRewardedAdLoadListener {
    fun onAdLoaded(ad: PAGRewardedAd)

    fun onError(code: Int, message: String)
}

interface PAGRewardedAdInteractionListener {
    fun onAdShowed()

    fun onAdClicked()

    fun onAdDismissed()

    fun onUserEarnedReward(item: PAGRewardItem)
}

class PAGRewardedAd private constructor(val slotId: String) {
    private var listener: PAGRewardedAdInteractionListener? = null
    private var shown = false

    fun setAdInteractionListener(listener: PAGRewardedAdInteractionListener?) {
        this.listener = listener
    }

    /** An ad shows once. */
    fun show(activity: Activity) {
        if (shown) return
        shown = true
        val shownTo = listener
        handler.post { shownTo?.onAdShowed() }
        handler.post { shownTo?.onUserEarnedReward(PAGRewardItem(1, "reward")) }
        handler.post { shownTo?.onAdDismissed() }
    }

    companion object {
        private val handler = Handler(Looper.getMainLooper())

        @JvmStatic
        fun loadAd(slotId: String, listener: PAGRewardedAdLoadListener) {
            handler.post {
                if (PAGSdk.isInitSuccess()) listener.onAdLoaded(PAGRewardedAd(slotId))
                else listener.onError(-1, "PAGSdk is not initialized")
            }
        }
    }
}
