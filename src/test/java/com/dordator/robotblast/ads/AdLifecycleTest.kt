/*
 * Runs activities under Robolectric to check how ads follow the app's lifecycle. AdController
 * pauses while a plain Activity is in front and resumes on BaseActivity screens. The interstitial
 * reloads only after the app's screen resumes. Every interstitial that is replaced or released is
 * invalidated. The game's interstitial still shows after its activity is recreated.
 */
package com.dordator.robotblast.ads

import android.app.Activity
import android.os.Looper
import com.dordator.robotblast.ad.helper.AdSdkHelper
import com.dordator.robotblast.app.App
import com.dordator.robotblast.base.activity.BaseActivity
import com.dordator.robotblast.unity.UnityBridge
import com.facebook.ads.InterstitialAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AdCacheManager
import unnamed.AdController
import unnamed.InterstitialHelper
import unnamed.MainUiStates
import unnamed.PrefsConfig
import unnamed.RewardAdCallbacks
import unnamed.UiState
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdLifecycleTest {
    /**
     * A BaseActivity with empty hooks, so only the base class's lifecycle handling is exercised.
     */
    class Screen : BaseActivity() {
        override fun initData() {}

        override fun init() {}
    }

    /** Preloads its ads on resume and frees them when destroyed, as MainActivity does. */
    class PreloadingScreen : BaseActivity() {
        override fun initData() {}

        override fun init() = AdSdkHelper.registerPreLoad(this)
    }

    @Test
    fun adsPauseUnderAnotherActivityAndResumeOnTheAppsScreens() {
        PrefsConfig.setAgreePrivacyPolicy(true)
        val other = Robolectric.buildActivity(Activity::class.java).setup()
        // A plain Activity is not one of the app's screens, so once it is set up the ads are
        // paused.
        assertTrue(AdController.isPaused)

        val screen = Robolectric.buildActivity(Screen::class.java).setup()
        assertFalse(AdController.isPaused)

        screen.pause()
        // Bringing the other activity back to the front pauses the ads again, and resuming the
        // app's screen afterwards lifts the pause.
        other.pause().resume()
        assertTrue(AdController.isPaused)
        other.pause()
        screen.resume()
        assertFalse(AdController.isPaused)

        // The start-pay splash keeps them paused.
        MainUiStates.uiState.value = UiState(isStartPay = true, isShowing = true)
        screen.pause()
        other.resume().pause()
        screen.resume()
        assertTrue(AdController.isPaused)
        // The shared UI state goes back to its defaults, so later runs start without the splash.
        MainUiStates.uiState.value = UiState()
    }

    @Test
    fun theInterstitialReloadsOnlyOnceAdsResume() {
        PrefsConfig.setAgreePrivacyPolicy(true)
        val looper = shadowOf(Looper.getMainLooper())
        val screen = Robolectric.buildActivity(Screen::class.java).setup()
        // request() hands back the shared interstitial. Preloading through AdCacheManager and
        // idling the looper starts its load, and attaching it to the screen shows it, which clears
        // isADLoading.
        val interstitial = InterstitialHelper.request()
        AdCacheManager.get().preloadAds(screen.get())
        looper.idle()
        interstitial.attach(screen.get())
        looper.idle()
        assertFalse(interstitial.isADLoading)

        screen.pause()
        val other = Robolectric.buildActivity(Activity::class.java).setup()
        // Ten seconds of main-looper time pass while a foreign activity is in front, and no reload
        // may start during them.
        looper.idleFor(Duration.ofSeconds(10))
        assertFalse(interstitial.isADLoading)

        other.pause()
        screen.resume()
        looper.idle()
        // The reload begins only once the app's screen is resumed.
        assertTrue(interstitial.isADLoading)
    }

    @Test
    fun aReplacedOrReleasedInterstitialIsDestroyed() {
        val screen = Robolectric.buildActivity(Screen::class.java).setup().get()
        val interstitial = InterstitialHelper()
        // Reads the private interstitialAd field by reflection, so the ad object from each load
        // can be checked after a later load replaces it.
        val ad = { InterstitialHelper::class.java.getDeclaredField("interstitialAd").apply { isAccessible = true }.get(interstitial) as InterstitialAd }
        interstitial.load(screen)
        val first = ad()
        interstitial.load(screen)
        val second = ad()
        interstitial.release()
        // Both the ad replaced by the second load and the ad dropped by release must be
        // invalidated.
        assertTrue(first.isAdInvalidated && second.isAdInvalidated)
    }

    @Test
    fun theGamesInterstitialShowsAfterTheActivityIsRecreated() {
        PrefsConfig.setAgreePrivacyPolicy(true)
        val looper = shadowOf(Looper.getMainLooper())
        val screen = Robolectric.buildActivity(PreloadingScreen::class.java).setup()
        // Starting the Unity player with the preloading screen begins loading the shared
        // interstitial.
        App.getApp().initUnityPlayer(screen.get())
        looper.idle()
        assertTrue(InterstitialHelper.request().isADLoading)

        // After recreation, UnityBridge.showInterPage must still reach the interstitial, whose
        // callback reports exactly one result, 0.
        screen.recreate()
        looper.idle()
        val results = mutableListOf<Int>()
        InterstitialHelper.request().callback = RewardAdCallbacks.Callback { results += it }
        UnityBridge.showInterPage()
        looper.idle()
        assertEquals(listOf(0), results)
    }
}
