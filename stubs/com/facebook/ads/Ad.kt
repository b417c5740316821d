// A stand-in for Facebook Audience Network (com.facebook.ads): the ad, error and listener types
// the app's ad helpers use. No network is contacted; ads "load" at once on the main thread.
package com.facebook.ads

import android.os.Handler
import android.os.Looper

interface Ad

class AdError(val errorCode: Int, val errorMessage: String)

interface AdListener {
    fun onError(ad: Ad?, adError: AdError?)

    fun onAdLoaded(ad: Ad?)

    fun onAdClicked(ad: Ad?)

    fun onLoggingImpression(ad: Ad?)
}

/** Loads for the full-screen ads below: an error until the SDK is initialised, else loaded. */
internal object AdLoader {
    val handler = Handler(Looper.getMainLooper())

    fun load(ad: Ad, listener: AdListener?, onLoaded: () -> Unit) {
        handler.post {
            if (!AudienceNetworkAds.isInitialized()) {
                listener?.onError(ad, AdError(1001, "Audience Network is not initialized"))
            } else {
                onLoaded()
                listener?.onAdLoaded(ad)
            }
        }
    }
}
