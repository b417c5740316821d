/*
 * Holds one shared set of five lazily created rewarded-ad helpers and picks one of them to show.
 * preloadAds creates and preloads them. showRewardIfReady lists the codes of ready helpers and
 * passes one to showRewardAt. showRewardAt attaches that helper to the activity and forwards its
 * reward and close events to the single stored listener of each kind, so setting a listener
 * replaces the previous one.
 */
package unnamed

import android.app.Activity

class RewardAdManager {
    private var admobHelper: AdmobRewardADHelper? = null
    private var facebookHelper: FacebookRewardAdHelper? = null
    private var ironSourceHelper: IronSourceRewardADHelper? = null
    private var unityHelper: UnityRewardADHelper? = null
    private var tiktokHelper: TTAdNativeRewardAdHelper? = null

    private var rewardListener: RewardResultListener? = null
    private var closeListener: RewardClosedListener? = null
    private val readyRewards: MutableList<Int> = ArrayList()

    interface RewardResultListener {
        fun onResult(result: String)
    }

    interface RewardClosedListener {
        fun onRewardClosed()
    }

    /**
     * Creates the helper on the first call and returns that same instance afterwards; the other
     * obtain methods follow this pattern, and after clearHelpers the next call builds a fresh one.
     */
    fun obtainAdmobHelper(): AdmobRewardADHelper?
    {
        if(admobHelper == null)
        {
            admobHelper = AdmobRewardADHelper()
        }
        return admobHelper
    }

    fun obtainFacebookHelper(): FacebookRewardAdHelper?
    {
        if(facebookHelper == null)
        {
            facebookHelper = FacebookRewardAdHelper()
        }
        return facebookHelper
    }

    fun obtainIronSourceHelper(): IronSourceRewardADHelper?
    {
        if(ironSourceHelper == null)
        {
            ironSourceHelper = IronSourceRewardADHelper()
        }
        return ironSourceHelper
    }

    fun obtainTiktokHelper(): TTAdNativeRewardAdHelper?
    {
        if(tiktokHelper == null)
        {
            tiktokHelper = TTAdNativeRewardAdHelper()
        }
        return tiktokHelper
    }

    fun obtainUnityHelper(): UnityRewardADHelper?
    {
        if(unityHelper == null)
        {
            unityHelper = UnityRewardADHelper()
        }
        return unityHelper
    }

    /**
     * Besides preloading, this creates every helper, which showRewardIfReady needs because it
     * reads the fields directly and never creates a helper itself.
     */
    fun preloadAds(activity: Activity) {
        obtainAdmobHelper()?.preload(activity)
        obtainFacebookHelper()?.preload(activity)
        obtainIronSourceHelper()?.preload(activity)
        obtainUnityHelper()?.preload(activity)
        obtainTiktokHelper()?.preload(activity)
    }

    // Drops all helpers; they are created again on next access
    fun clearHelpers() {
        // Listeners are kept; until helpers are obtained again, showRewardIfReady finds none ready
        // and returns false.
        admobHelper = null
        facebookHelper = null
        ironSourceHelper = null
        unityHelper = null
        tiktokHelper = null
    }

    // Show reward if any component is ready, return true if a reward is shown
    fun showRewardIfReady(activity: Activity):Boolean {
        readyRewards.clear()

        // Admob is added twice so it fills two slots: with Admob and Facebook ready the list is
        // [0, 0, 1], and positions 0 and 1 both select Admob.
        if (admobHelper?.isReady ?: false) {
            readyRewards.add(0)
            readyRewards.add(0)
        }
        if (facebookHelper?.isReady ?: false) {
            readyRewards.add(1)
        }
        if (unityHelper?.isReady ?: false) {
            readyRewards.add(2)
        }
        if (ironSourceHelper?.isReady ?: false) {
            readyRewards.add(3)
        }
        if (tiktokHelper?.isReady ?: false) {
            readyRewards.add(4)
        }

        Logger.d("$TAG --> readyToShowRewardList:$readyRewards")

        if (readyRewards.isNotEmpty()) {
            // DEFAULT_INDEX is a position in the list, not a helper code: with [0, 0, 2], position
            // 2 picks Unity, while a position past the end falls back to the first entry.
            showRewardAt(
                readyRewards.getOrElse(RewardConstants.DEFAULT_INDEX) { readyRewards.first() }, activity
            )
            return true
        }
        return false
    }

    fun showRewardAt(index: Int, activity: Activity) {
        // Codes match those pushed by showRewardIfReady; any other code yields null, and then
        // nothing is attached or registered.
        val reward = when (index) {
            0 -> {
                Logger.d("$TAG --> showRewardWithIndex ADMOB_CODE")
                obtainAdmobHelper()
            }

            1 -> {
                Logger.d("$TAG --> showRewardWithIndex FACEBOOK_CODE")
                obtainFacebookHelper()
            }

            2 -> {
                Logger.d("$TAG --> showRewardWithIndex UnityAds")
                obtainUnityHelper()
            }

            3 -> {
                Logger.d("$TAG --> showRewardWithIndex IronSource")
                obtainIronSourceHelper()
            }

            4 -> {
                Logger.d("$TAG --> showRewardWithIndex TiTkoAds")
                obtainTiktokHelper()
            }

            else -> null

        }

        reward?.let {
            // Attaching is posted to the UI thread while callbacks are set on the calling thread,
            // so when called off the UI thread the callbacks may be registered before attach runs.
            activity.runOnUiThread { showRewardOnUiThread(it, activity) }
            it.setCallbacks(object : RewardAdCallbacks.Listener {
                override fun onEvent(code: Int) {
                    // Only REWARDED and CLOSED are handled; other codes are ignored, as are events when no
                    // listener is set.
                    when(code)
                    {
                        RewardConstants.REWARDED->{
                            // The listener is looked up when the event arrives, so one set after
                            // showing still receives it; the value comes from the helper that was
                            // shown.
                            rewardListener?.onResult(it.rewardValue())
                        }

                        RewardConstants.CLOSED->{
                            closeListener?.onRewardClosed()
                        }
                    }
                }
            })
        }
    }

    /**
     * Only the IronSource helper receives lifecycle calls, and obtaining it here creates it if it
     * did not yet exist.
     */
    fun onPause(activity: Activity) {
        obtainIronSourceHelper()?.onPause(activity)
    }

    fun onResume(activity: Activity) {
        obtainIronSourceHelper()?.onResume(activity)
    }

    fun setRewardListener(listener: RewardResultListener) {
        this.rewardListener = listener
    }

    fun setCloseListener(listener:RewardClosedListener) {
        this.closeListener = listener
    }

    companion object {
        private val TAG: String = RewardAdManager::class.java.simpleName
        /**
         * Created once on first access under a lock; getInstance returns this same object.
         */
        val instance: RewardAdManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED)
        {
            RewardAdManager()
        }

        val getInstance: RewardAdManager
            get() = instance

        private fun showRewardOnUiThread(
            reward: ActivityComponent,
            activity: Activity
        ) {
            reward.attach(activity)
        }
    }
}
