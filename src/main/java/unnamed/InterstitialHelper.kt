package unnamed

import android.app.Activity

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener

class InterstitialHelper : ActivityComponent() {

    private var interstitialAd: InterstitialAd? = null
    private var listener: InterstitialAdListener? = null

    /**
     * Destroys the ad and clears both references. The next load then creates a new ad and a new
     * listener.
     */
    fun release() {
        if (interstitialAd != null) {
            interstitialAd?.destroy()
            interstitialAd = null
        }

        if (listener != null) {
            listener = null
        }
    }

    /**
     * Each call destroys and replaces the ad. The listener is built only once, so it keeps the
     * activity from its first creation.
     */
    override fun load(activity: Activity) {
        interstitialAd?.destroy()
        interstitialAd = InterstitialAd(activity, AdIds.Facebook.interstitialPlacementId())

        if (listener == null) {
            createListener(activity)
        }
        // Load a new interstitial.
        interstitialAd?.loadAd(
                interstitialAd!!
                        .buildLoadAdConfig()
                        .withAdListener(listener)
                        .build()
        )
    }

    /**
     * Shows only if an ad object exists. Whether it has finished loading is not checked here.
     */
    override fun attach(activity: Activity) {
        interstitialAd?.show()
    }

    fun createListener(activity :Activity) {
        listener =  object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad?) { }

            // After dismissal, a reload is scheduled, isADLoading is cleared and the callback gets
            // 0.
            override fun onInterstitialDismissed(ad: Ad?) {
                reloadAd(activity)
                isADLoading = false
                callback?.onResult(0)
            }

            override fun onError(ad: Ad?, adError: AdError?) {
                Logger.log("FacebookInterPageADHelper load inter failed ---> ${adError?.errorMessage}")
                // count grows with each consecutive failure and is reset to 0 by onAdLoaded.
                count++
                reloadAd(activity)
                callback?.onResult(0)
            }

            override fun onAdLoaded(ad: Ad?) {
                Logger.log("FacebookInterPageADHelper load inter success")
                count = 0
                // isADLoading is true only between a successful load and the next dismissal.
                isADLoading = true
            }

            override fun onAdClicked(ad: Ad?) {

            }

            override fun onLoggingImpression(ad: Ad?) {
            }

        }
    }

    /**
     * reload the interstitial ad
     */
    override fun reloadAd(activity: Activity) {
        startTimer(
            run = {
                interstitialAd?.loadAd(
                    interstitialAd!!
                        .buildLoadAdConfig()
                        .withAdListener(listener)
                        .build()
                )
                Logger.log("AdmobInterPageADHelper --> admob InterPage reload")
            }) {
            reloadAd(activity)
            Logger.log("AdmobInterPageADHelper --> admob InterPage delay " )
        }
    }

    companion object {
        private val shared: InterstitialHelper by lazy { InterstitialHelper() }

        // The app's one interstitial; App asks for it when the process starts.
        fun request(): InterstitialHelper = shared
    }
}
