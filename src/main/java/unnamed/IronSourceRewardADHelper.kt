/*
 * Connects ironSource's static rewarded-video API to ActivityComponent. load() registers the
 * listener and then initialises the SDK, attach() shows the video, and isReady asks the SDK. The
 * listener is registered before init so that the first availability change is heard. onPause and
 * onResume pass the activity's lifecycle on to the SDK.
 */
package unnamed

import android.app.Activity
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.RewardedVideoListener

/**
 * Rewarded video through ironSource, which loads its videos itself once initialised and follows
 * the activity's pause and resume.
 */
class IronSourceRewardADHelper : ActivityComponent() {

    override val isReady: Boolean
        get() = IronSource.isRewardedVideoAvailable()

    override fun load(activity: Activity) {
        IronSource.setRewardedVideoListener(object : RewardedVideoListener {
            override fun onRewardedVideoAvailabilityChanged(available: Boolean) {
                // Any availability change, true or false, clears the loading flag, and isReady
                // then follows the SDK.
                isADLoading = false
            }

            override fun onRewardedVideoAdOpened() {}

            override fun onRewardedVideoAdRewarded(amount: Int) {
                // The SDK's integer amount is stored as text, so an amount of 1 becomes "1".
                reward = amount.toString()
                notifyEvent(RewardConstants.REWARDED)
            }

            override fun onRewardedVideoAdClosed() {
                notifyEvent(RewardConstants.CLOSED)
            }
        })
        isADLoading = true
        IronSource.init(activity, AdIds.IronSource.appKey())
    }

    override fun attach(activity: Activity) {
        IronSource.showRewardedVideo()
    }

    fun onPause(activity: Activity) {
        IronSource.onPause(activity)
    }

    fun onResume(activity: Activity) {
        IronSource.onResume(activity)
    }
}
