// A stand-in for Facebook Audience Network's interstitial: it loads at once (after the SDK is
// initialised) and, shown, reports displayed, the impression and then dismissed, on the main thread.
package com.facebook.ads

import android.content.Context

interface InterstitialAdListener : AdListener {
    fun onInterstitialDisplayed(ad: Ad?)

    fun onInterstitialDismissed(ad: Ad?)
}

class InterstitialAd(context: Context, val placementId: String) : FullScreenAd<InterstitialAdListener>() {
    fun show(): Boolean {
        if (!useLoadedAd()) return false
        val shownTo = listener
        AdLoader.handler.post {
            shownTo?.onInterstitialDisplayed(this)
            shownTo?.onLoggingImpression(this)
        }
        AdLoader.handler.post { shownTo?.onInterstitialDismissed(this) }
        return true
    }
}
