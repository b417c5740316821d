package com.dordator.robotblast.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.dordator.robotblast.ad.helper.AdSdkHelper
import com.dordator.robotblast.base.activity.BaseActivity
import com.dordator.robotblast.global.MGlobalViewModel
import com.dordator.robotblast.unity.MyUnityPlayer
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.tencent.mmkv.MMKV
import dagger.hilt.android.HiltAndroidApp
import unnamed.AdController
import unnamed.AnalyticsHelper
import unnamed.BaseApplication
import unnamed.ContextHelper
import unnamed.GooglePayHelper
import unnamed.InterstitialHelper
import unnamed.MainUiStates
import unnamed.PrefsConfig

@HiltAndroidApp(BaseApplication::class)
class App : Hilt_App() {

    // track the foreground and background states on the entire app
    var appInForeground: Boolean = false
        private set

    companion object {
        /**
         * Set in setupInstance; reading it earlier throws UninitializedPropertyAccessException.
         */
        lateinit var instance: App

        fun getApp(): App = instance
    }

    private var adEnabled: Boolean = true

    lateinit var mUnityPlayer: MyUnityPlayer
        private set

    /**
     * The app-wide global view model (AppContextHolder.globalViewModel()).
     */
    val globalViewModel: MGlobalViewModel by lazy { MGlobalViewModel() }

    /**
     * The HUD's energy countdown has ended: the server is asked for the energy again.
     */
    fun reportCountdownEnd() {
        globalViewModel.recoveryStamina()
    }


    /**
     * Adding an observer to an already created process lifecycle dispatches onCreate at once, so
     * the ads are initialised before the lifecycle callbacks that request them are registered.
     */
    override fun initModules() {
        // init mmkv
        initMmkv()
        // init library
        initLibrary()
        // init ads
        initAds()
        // register lifecycle callbacks such as activity resume callbacks, app entering foreground background callbacks
        registerLifecycleCallbacks()
        // init third party sdk
        initThirdPartySdk()
        // init analytics
        initAnalytics()
    }

    override fun getApp(): BaseApplication {
        return instance
    }

    override fun setupInstance() {
        instance = this
    }

    fun initAds() {
        AdSdkHelper.initAds(this)
    }

    fun initThirdPartySdk() {
        // init google pay
        GooglePayHelper.getInstance().init(this)
    }

    fun initMmkv() {
        MMKV.initialize(this)
    }

    fun initLibrary() {
        ContextHelper.init(this)
    }

    fun initAnalytics() {
       AnalyticsHelper.init(this)
    }

    /**
     * Compose state, so composables reading topInset recompose when it changes.
     */
    private val state = mutableStateOf(0)

    var topInset: Int
        get() = state.value
        set(value) {
            state.value = value
        }

    fun currentTopInset():Int = topInset

    /**
     * register track the activity resume state
     *  register app entering foreground background state
     */
    fun registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // no-op
            }

            override fun onActivityStarted(activity: Activity) {
                // no-op
            }

            override fun onActivityResumed(activity: Activity) {
                // Only these activities count as app screens; any other resumed activity pauses
                // ads and clears adEnabled.
                if (activity is BaseActivity || activity is SignInHubActivity) {
                    adEnabled = true
                    // False only when isStartPay and isShowing are both true.
                    val nonStartPaySplash = !MainUiStates.uiState.value.isStartPay ||
                            !MainUiStates.uiState.value.isShowing


                    if (PrefsConfig.isAdSwitchOn() && nonStartPaySplash) {
                        // resume ad
                        AdController.resume()
                    }
                } else {
                    adEnabled = false
                    // pause ad
                    AdController.pause()
                }

            }

            override fun onActivityPaused(activity: Activity) {
                // no-op
            }

            override fun onActivityStopped(activity: Activity) {
                // no-op
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

                // no-op
            }

            override fun onActivityDestroyed(activity: Activity) {

                // no-op
            }

        })

        // pause and resume ads as the app moves between foreground and background
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {

            override fun onCreate(owner: LifecycleOwner) {
                // Process onCreate runs once, so the interstitial request and controller init
                // happen once per process.
                InterstitialHelper.request()

               AdController.init()
    }

            override fun onResume(owner: LifecycleOwner) {
                // appInForeground covers the whole app, not a single activity.
                appInForeground = true
                val nonStartPaySplash = !MainUiStates.uiState.value.isStartPay ||
                        !MainUiStates.uiState.value.isShowing



                // adEnabled reflects the last resumed activity, so returning on a non-BaseActivity
                // keeps ads paused.
                if (adEnabled && nonStartPaySplash) {
                    // resume ad
                    AdController.resume()
                }

            }

            // ProcessLifecycleOwner delays stop dispatch, so rotations and quick activity switches
            // do not pause ads.
            override fun onStop(owner: LifecycleOwner) {
                appInForeground = false
                // pause ad
                AdController.pause()
            }

            override fun onDestroy(owner: LifecycleOwner) {

                AdController.stop()

               AdController.release()
            }
        })
    }

    fun initUnityPlayer(activity: ComponentActivity) {
        // Each new activity gets its own player, so none stays bound to a destroyed activity.
        if (!::mUnityPlayer.isInitialized || mUnityPlayer.context !== activity) {
            mUnityPlayer = MyUnityPlayer(activity)
        }
    }

    fun updateTopInset(value: Int) {
        // Zero and negative values are ignored, leaving topInset unchanged.
        if (value > 0) topInset = value
    }
}
