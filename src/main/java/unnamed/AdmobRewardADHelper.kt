/*
 * Keeps at most one AdMob rewarded ad. load stores the ad, isReady reports whether one is held,
 * and attach uses it up: it reports the reward and the close as events, then loads the next ad
 * after the close.
 */
package unnamed

import android.app.Activity
import com.google.android.gms.ads.rewarded.FullScreenContentCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/**
 * Rewarded video through AdMob.
 */
class AdmobRewardADHelper : ActivityComponent() {
    private var rewardedAd: RewardedAd? = null

    override val isReady: Boolean
        get() = rewardedAd != null

    override fun load(activity: Activity) {
        isADLoading = true
        RewardedAd.load(activity, AdIds.Admob.rewardUnitId(), object : RewardedAdLoadCallback() {
            override fun onAdLoaded(ad: RewardedAd) {
                onLoaded()
                rewardedAd = ad
            }

            override fun onAdFailedToLoad(message: String) {
                onLoadFailed(activity, message)
            }
        })
    }

    // A shown ad is used up; the next one loads when it closes.
    override fun attach(activity: Activity) {
        val ad = rewardedAd ?: return
        // The ad is cleared before it is shown, so isReady turns false at once and a second attach
        // returns early.
        rewardedAd = null
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                notifyEvent(RewardConstants.CLOSED)
                load(activity)
            }
        }
        // The reward amount is stored as a string before REWARDED is sent, so listeners can read
        // it.
        ad.show(activity) { amount ->
            reward = amount.toString()
            notifyEvent(RewardConstants.REWARDED)
        }
    }
}
