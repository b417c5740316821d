/*
 * Loads and shows rewarded video through UnityAds, with the loaded flag as the only sign that an
 * ad is ready. load initializes the SDK if needed, sets isADLoading, and then either reports
 * onLoaded and sets loaded, or passes the message to onLoadFailed. attach clears loaded before
 * showing, so repeated calls return at once until the next successful load.
 */
package unnamed

import android.app.Activity
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds

/**
 * Rewarded video through Unity Ads.
 */
class UnityRewardADHelper : ActivityComponent() {
    private var loaded = false

    override val isReady: Boolean
        get() = loaded

    override fun load(activity: Activity) {
        if (!UnityAds.isInitialized()) {
            UnityAds.initialize(activity.applicationContext, AdIds.Unity.gameId())
        }
        isADLoading = true
        UnityAds.load(AdIds.Unity.rewardPlacementId(), object : IUnityAdsLoadListener {
            override fun onUnityAdsAdLoaded(placementId: String) {
                onLoaded()
                loaded = true
            }

            override fun onUnityAdsFailedToLoad(placementId: String, message: String) {
                onLoadFailed(activity, message)
            }
        })
    }

    // A shown ad is used up; the next one loads when it completes or fails.
    override fun attach(activity: Activity) {
        if (!loaded) return
        loaded = false
        UnityAds.show(activity, AdIds.Unity.rewardPlacementId(), object : IUnityAdsShowListener {
            override fun onUnityAdsShowStart(placementId: String) {}

            override fun onUnityAdsShowComplete(placementId: String, state: UnityAds.CompletionState) {
                // Only a COMPLETED view stores reward "1" and reports REWARDED, ahead of CLOSED; a
                // skipped view or a failed show reports CLOSED alone.
                if (state == UnityAds.CompletionState.COMPLETED) {
                    reward = "1"
                    notifyEvent(RewardConstants.REWARDED)
                }
                notifyEvent(RewardConstants.CLOSED)
                load(activity)
            }

            override fun onUnityAdsShowFailure(placementId: String, message: String) {
                notifyEvent(RewardConstants.CLOSED)
                load(activity)
            }
        })
    }
}
