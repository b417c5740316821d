/*
 * MainActivity hosts a Unity player owned by the App singleton alongside a Compose UI, and
 * forwards configuration, pause/resume and window-focus events to that player. init sets things up
 * in a fixed order: it posts a cutout-inset read, registers lifecycle hooks, creates the Unity
 * player, applies fullscreen, starts the cheat checks and the conditional ad SDK start, and only
 * then sets the Compose content. State is shared through MainUiStates and the global view model
 * from AppContextHolder. The loading flag shows a Lottie overlay, and reAuthDone gates routing of
 * the launch intent through IntentRouter, which onNewIntent also uses for later intents.
 */
package com.dordator.robotblast.ui.main

import unnamed.LoadLottie
import android.content.Intent
import android.content.res.Configuration
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import com.dordator.robotblast.ad.helper.AdSdkHelper
import com.dordator.robotblast.app.App
import unnamed.AppContextHolder
import com.dordator.robotblast.base.activity.BaseActivity
import com.dordator.robotblast.utils.DetectExceptionUtils
import unnamed.dpToPx
import unnamed.PrefsConfig
import unnamed.Logger
import com.dordator.robotblast.utils.CutoutInset
import com.dordator.robotblast.utils.LifecycleHooks
import com.dordator.robotblast.utils.IntentRouter
import unnamed.RewardAdManager
import unnamed.MainUI
import unnamed.MainUiStates
import unnamed.InitSdkEvent
import unnamed.CheatDetected
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@AndroidEntryPoint(BaseActivity::class)
class MainActivity : Hilt_MainActivity() {

    override fun init() {
        // Posting to the decor view defers the cutout read until the view hierarchy is attached,
        // rather than running it during init.
        window.decorView.post { applyCutoutInset(this) }
        LifecycleHooks.register(this)
        initAppState()
        setupFullscreen()
        startStartupChecks()
        // Once reauthentication is done, the current intent is routed from Compose.
        setContent {
            MainContainer {
                MainWrapper {
                    MainUI()
                    // Hands initAdSdk to the composable as a callback, giving ad initialisation a
                    // second entry point besides startStartupChecks.
                    InitAdSdkEffect(this::initAdSdk)
                    BackgroundLayer()
                    OverlayLayer()
                    DialogHost()

                    if (AppContextHolder.globalViewModel().observeState.value.loading) {
                        LoadLottie(Modifier.fillMaxSize())
                    }

                    val isReady = MainUiStates.reAuthDone.value
                    // Keyed on isReady, the effect restarts whenever reAuthDone changes, and the
                    // inner check acts only when it is true. For example, false to true routes the
                    // intent once, and true to false to true routes it again.
                    LaunchedEffect(isReady) {
                        if (MainUiStates.reAuthDone.value) {
                            Logger.d("onNewIntent   --------> start reAuthDeviceDone")
                            IntentRouter.handle(this@MainActivity.intent)
                        }
                    }
                }
            }
        }
    }



    /* ------------------------------------------------------------------ *
     * Activity overrides
     * ------------------------------------------------------------------ */

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The Unity player gets every configuration change, such as a rotation, after the activity
        // has handled it.
        App.getApp().mUnityPlayer.configurationChanged(newConfig)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Logger.d("onNewIntent   --------> start onNewIntent")
        IntentRouter.handle(intent)
    }

    override fun onPause() {
        super.onPause()
        App.getApp().mUnityPlayer.pause()
        RewardAdManager.instance.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        val unityState = MainUiStates.unityState.value
        Logger.d("Unity   ---------> onResume: $unityState")
        // Unity is resumed only once it has started or is pending; before that the player is not
        // touched.
        if (unityState.isUnityStarted || unityState.isUnityPending) {
            runOnUiThread { resumeUnity() }
        }
        RewardAdManager.instance.onResume(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        val unityState = MainUiStates.unityState.value
        Logger.d("unity onWindowFocusChanged $hasFocus $unityState")

        if (unityState.isUnityStarted || unityState.isUnityPending) {
            // Focus changes are forwarded under the same started-or-pending condition as onResume.
            runOnUiThread { notifyWindowFocus(hasFocus) }
        }
    }

    companion object {
        /**
         * The key is shared by the read and the write in initAppState.
         */
        private const val EXTRA_UNITY_GAME_DATA = "unity"

        private fun applyCutoutInset(activity: MainActivity) {
            CutoutInset.helper().let { helper ->
                if (helper.isAvailable(activity.window)) {
                    val valueInPx = helper.value(activity.window).toInt()
                    // Zero and negative readings are skipped, so updateTopInset never receives
                    // them.
                    if (valueInPx > 0) {
                        val dpValue = dpToPx(valueInPx, activity).toInt()
                        App.getApp().updateTopInset(dpValue)
                    }
                }
            }
        }

        private fun resumeUnity() = App.getApp().mUnityPlayer.resume()

        private fun notifyWindowFocus(hasFocus: Boolean) =
            App.getApp().mUnityPlayer.windowFocusChanged(hasFocus)
    }

    override fun initData() {
        // Registers this activity with the navigator held by AppContextHolder.
        AppContextHolder.navigator().register(this@MainActivity)
    }

    /* ------------------------------------------------------------------ *
     * Init helpers
     * ------------------------------------------------------------------ */

    private fun initAdSdk() {

        // The InitSdkEvent goes to the global view model before preloading is registered with
        // AdSdkHelper.
        AppContextHolder.globalViewModel().send( InitSdkEvent(null))
        AdSdkHelper.registerPreLoad(this)
    }

    private fun startStartupChecks() {

        checkCheating()

        // Initialise the ad SDK only after the user has agreed to the privacy policy.
        if (PrefsConfig.isAgreePrivacyPolicy()) {
            initAdSdk()
        }
    }
    private fun initAppState() {
        App.getApp().initUnityPlayer(this)

        // Re-attach the "unity" extra to the current intent.
        val savedJson = intent.getStringExtra(EXTRA_UNITY_GAME_DATA)
        // If the extra is absent, getStringExtra returns null and a null String extra is stored
        // under the same key.
        intent.putExtra(EXTRA_UNITY_GAME_DATA, savedJson)
    }

    /**
     * Detects common cheating vectors:
     *  - Xposed hooking framework
     *  - x86 emulator
     *  - an environment check on this activity
     *
     * Results are dispatched to the ViewModel for the UI to react to.
     */
    private fun checkCheating() {
        // Runs on the IO dispatcher in lifecycleScope, so the work is cancelled when the activity
        // is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {

            // Branches are tried in order and stop at the first true check, so at most one
            // CheatDetected is sent. Xposed gives 1, x86 gives 2 only if Xposed was not found, and
            // the environment check gives 4 only if both earlier checks failed. If all three are
            // false, nothing is sent.
            when {

                DetectExceptionUtils.isXposedDetected() -> {
                    AppContextHolder.globalViewModel().send(CheatDetected(1))
                }
                DetectExceptionUtils.isX86() -> {
                    AppContextHolder.globalViewModel().send(CheatDetected(2))
                }
                DetectExceptionUtils.isEnvironmentAbnormal(this@MainActivity) -> {
                    AppContextHolder.globalViewModel().send(CheatDetected(4))
                }

            }
        }
    }

}
