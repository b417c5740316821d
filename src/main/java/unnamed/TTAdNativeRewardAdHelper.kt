/*
 * Loads one rewarded ad through PAGRewardedAd and shows it on attach, holding the loaded ad in
 * rewardedAd, so isReady is true exactly while an ad is held. load sets isADLoading, then the
 * listener either reports onLoaded and stores the ad or passes "code message" to onLoadFailed.
 * attach clears the field before showing, so a second call returns at once until another load
 * succeeds; dismissal reports CLOSED and then loads again.
 */
package unnamed

import android.app.Activity
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener

/**
 * Rewarded video through Pangle (TikTok's ad network).
 */
class TTAdNativeRewardAdHelper : ActivityComponent() {
    private var rewardedAd: PAGRewardedAd? = null

    override val isReady: Boolean
        get() = rewardedAd != null

    override fun load(activity: Activity) {
        isADLoading = true
        PAGRewardedAd.loadAd(AdIds.Pangle.rewardSlotId(), object : PAGRewardedAdLoadListener {
            override fun onAdLoaded(ad: PAGRewardedAd) {
                onLoaded()
                rewardedAd = ad
            }

            override fun onError(code: Int, message: String) {
                onLoadFailed(activity, "$code $message")
            }
        })
    }

    // A shown ad is used up; the next one loads when it closes.
    override fun attach(activity: Activity) {
        val ad = rewardedAd ?: return
        rewardedAd = null
        ad.setAdInteractionListener(object : PAGRewardedAdInteractionListener {
            override fun onAdShowed() {}

            override fun onAdClicked() {}

            override fun onAdDismissed() {
                notifyEvent(RewardConstants.CLOSED)
                load(activity)
            }

            override fun onUserEarnedReward(item: PAGRewardItem) {
                // reward is set before notifyEvent, so it already holds this amount, as text, when
                // REWARDED goes out.
                reward = item.rewardAmount.toString()
                notifyEvent(RewardConstants.REWARDED)
            }
        })
        ad.show(activity)
    }
}
