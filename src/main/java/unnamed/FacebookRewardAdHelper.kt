/*
 * Loads a Facebook rewarded video in load(), shows it in attach(), and reports completion and
 * closing through notifyEvent. A close starts a fresh load with the same activity, so a new ad is
 * requested after each one is used. isReady reads the loaded flag of the current ad.
 */
package unnamed

import android.app.Activity
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.RewardedVideoAd
import com.facebook.ads.RewardedVideoAdListener

/**
 * Rewarded video through Facebook Audience Network.
 */
class FacebookRewardAdHelper : ActivityComponent() {
    /**
     * Replaced on every load(). It stays null until the first load, so isReady is false before
     * then.
     */
    private var rewardedVideoAd: RewardedVideoAd? = null

    override val isReady: Boolean
        get() = rewardedVideoAd?.isAdLoaded ?: false

    override fun load(activity: Activity) {
        isADLoading = true
        val ad = RewardedVideoAd(activity, AdIds.Facebook.rewardPlacementId())
        rewardedVideoAd = ad
        ad.loadAd(ad.buildLoadAdConfig().withAdListener(object : RewardedVideoAdListener {
            override fun onError(ad: Ad?, adError: AdError?) {
                onLoadFailed(activity, adError?.errorMessage)
            }

            override fun onAdLoaded(ad: Ad?) {
                onLoaded()
            }

            override fun onAdClicked(ad: Ad?) {}

            override fun onLoggingImpression(ad: Ad?) {}

            override fun onRewardedVideoCompleted() {
                // reward is set before REWARDED is sent, so anything that handles the event can
                // already read it.
                reward = "1"
                notifyEvent(RewardConstants.REWARDED)
            }

            // A shown ad is used up; the next one loads when it closes.
            override fun onRewardedVideoClosed() {
                notifyEvent(RewardConstants.CLOSED)
                load(activity)
            }
        }).build())
    }

    override fun attach(activity: Activity) {
        rewardedVideoAd?.show()
    }
}
