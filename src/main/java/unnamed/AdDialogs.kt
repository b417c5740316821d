package unnamed

import android.app.Activity

/**
 * Shows a rewarded video through RewardAdManager.
 */
object AdDialogs {
    /**
     * [onRewarded] runs when the network reports the reward, [onClosed] when the ad closes. Returns
     * false, and asks the networks for ads, when none is ready.
     */
    fun show(activity: Activity, onRewarded: () -> Unit, onClosed: () -> Unit = {}): Boolean {
        val manager = RewardAdManager.instance
        manager.setRewardListener(object : RewardAdManager.RewardResultListener {
            override fun onResult(result: String) = onRewarded()
        })
        manager.setCloseListener(object : RewardAdManager.RewardClosedListener {
            override fun onRewardClosed() = onClosed()
        })
        val shown = manager.showRewardIfReady(activity)
        if (!shown) {
            manager.preloadAds(activity)
        }
        return shown
    }
}
