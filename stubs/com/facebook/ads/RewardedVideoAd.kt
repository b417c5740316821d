// A stand-in for Facebook Audience Network's rewarded video: it loads at once (after the SDK is
// initialised) and, shown, reports the impression, the completed video (the reward) and the close,
// on the main thread.
package com.facebook.ads

import android.content.Context

interface RewardedVideoAdListener : AdListener {
    fun onRewardedVideoCompleted()

    fun onRewardedVideoClosed()
}

class RewardedVideoAd(context: Context, val placementId: String) : Ad {
    private var listener: RewardedVideoAdListener? = null

    var isAdLoaded: Boolean = false
        private set

    class LoadAdConfig internal constructor(val listener: RewardedVideoAdListener?)

    class LoadConfigBuilder internal constructor() {
        private var listener: RewardedVideoAdListener? = null

        fun withAdListener(listener: RewardedVideoAdListener?): LoadConfigBuilder = apply { this.listener = listener }

        fun build(): LoadAdConfig = LoadAdConfig(listener)
    }

    fun buildLoadAdConfig(): LoadConfigBuilder = LoadConfigBuilder()

    fun loadAd(config: LoadAdConfig) {
        listener = config.listener
        AdLoader.load(this, listener) { isAdLoaded = true }
    }

    /** Returns false when no ad is loaded; a loaded ad is used up by showing it. */
    fun show(): Boolean {
        if (!isAdLoaded) return false
        isAdLoaded = false
        val shownTo = listener
        AdLoader.handler.post { shownTo?.onLoggingImpression(this) }
        AdLoader.handler.post { shownTo?.onRewardedVideoCompleted() }
        AdLoader.handler.post { shownTo?.onRewardedVideoClosed() }
        return true
    }
}
