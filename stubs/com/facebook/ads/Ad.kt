// A stand-in for Facebook Audience Network (com.facebook.ads): the ad, error and listener types
// the app's ad helpers use. No network is contacted; ads "load" at once on the main thread.
package com.facebook.ads

import android.os.Handler
import android.os.Looper

interface Ad {
    fun destroy()
}

class AdError(val errorCode: Int, val errorMessage: String)

interface AdListener {
    fun onError(ad: Ad?, adError: AdError?)

    fun onAdLoaded(ad: Ad?)

    fun onAdClicked(ad: Ad?)

    fun onLoggingImpression(ad: Ad?)
}

/** The full-screen ads' shared part: the load config that carries the listener, and the loaded ad. */
abstract class FullScreenAd<L : AdListener> : Ad {
    protected var listener: L? = null

    var isAdLoaded: Boolean = false
        private set

    /** True once destroyed: its pending load reports nothing, and its listener is dropped. */
    var isAdInvalidated: Boolean = false
        private set

    override fun destroy() {
        isAdInvalidated = true
        isAdLoaded = false
        listener = null
    }

    class LoadAdConfig<L> internal constructor(val listener: L?)

    class LoadConfigBuilder<L> internal constructor() {
        private var listener: L? = null

        fun withAdListener(listener: L?): LoadConfigBuilder<L> = apply { this.listener = listener }

        fun build(): LoadAdConfig<L> = LoadAdConfig(listener)
    }

    fun buildLoadAdConfig(): LoadConfigBuilder<L> = LoadConfigBuilder()

    fun loadAd(config: LoadAdConfig<L>) {
        listener = config.listener
        AdLoader.load(this, listener) { isAdLoaded = true }
    }

    /** False when no ad is loaded; a loaded ad is used up by showing it. */
    protected fun useLoadedAd(): Boolean {
        if (!isAdLoaded) return false
        isAdLoaded = false
        return true
    }
}

/** Loads for the full-screen ads: an error until the SDK is initialised, else loaded. */
internal object AdLoader {
    val handler = Handler(Looper.getMainLooper())

    fun load(ad: FullScreenAd<*>, listener: AdListener?, onLoaded: () -> Unit) {
        handler.post {
            if (ad.isAdInvalidated) return@post
            if (!AudienceNetworkAds.isInitialized()) {
                listener?.onError(ad, AdError(1001, "Audience Network is not initialized"))
            } else {
                onLoaded()
                listener?.onAdLoaded(ad)
            }
        }
    }
}
