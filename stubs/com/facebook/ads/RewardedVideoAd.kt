// A stand-in for Facebook Audience Network's rewarded video: it loads at once (after the SDK is
// initialised) and, shown, reports the impression, the completed video (the reward) and the close,
// on the main thread.
package com.facebook.ads

import android.content.Context

interface RewardedVideoAdListener : AdListener {
    fun onRewardedVideoCompleted()

    fun onRewardedVideoClosed()
}

class RewardedVideoAd(context: Context, val placementId: String) : FullScreenAd<RewardedVideoAdListener>() {
    fun show(): Boolean {
        if (!useLoadedAd()) return false
        val shownTo = listener
        AdLoader.handler.post { shownTo?.onLoggingImpression(this) }
        AdLoader.handler.post { shownTo?.onRewardedVideoCompleted() }
        AdLoader.handler.post { shownTo?.onRewardedVideoClosed() }
        return true
    }
}
