// A stand-in for Facebook Audience Network's interstitial: it loads at once (after the SDK is
// initialised) and, shown, reports displayed, the impression and then dismissed, on the main thread.
package com.facebook.ads

import android.content.Context

interface InterstitialAdListener : AdListener {
    fun onInterstitialDisplayed(ad: Ad?)

    fun onInterstitialDismissed(ad: Ad?)
}

class InterstitialAd(context: Context, val placementId: String) : Ad {
    private var listener: InterstitialAdListener? = null

    var isAdLoaded: Boolean = false
        private set

    class LoadAdConfig internal constructor(val listener: InterstitialAdListener?)

    class LoadConfigBuilder internal constructor() {
        private var listener: InterstitialAdListener? = null

        fun withAdListener(listener: InterstitialAdListener?): LoadConfigBuilder = apply { this.listener = listener }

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
        AdLoader.handler.post {
            shownTo?.onInterstitialDisplayed(this)
            shownTo?.onLoggingImpression(this)
        }
        AdLoader.handler.post { shownTo?.onInterstitialDismissed(this) }
        return true
    }
}
