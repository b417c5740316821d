package unnamed

import android.app.Activity

/**
 * The ads kept loaded besides the rewarded videos: the interstitial.
 */
class AdCacheManager {
    // Loads the interstitial unless it is loaded.
    fun preloadAds(activity: Activity) {
        val interstitial = InterstitialHelper.request()
        if (!interstitial.isADLoading) {
            interstitial.load(activity)
        }
    }

    // Frees the interstitial and clears its loaded flag, so the next resume loads it again.
    fun destroy() {
        InterstitialHelper.request().apply { release(); isADLoading = false }
    }

    companion object {
        private val instance: AdCacheManager by lazy { AdCacheManager() }

        fun get(): AdCacheManager = instance
    }
}
