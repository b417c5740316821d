/*
 * Checks reward ads and the interstitial against one plain activity. AdDialogs.show reports reward
 * and then close on every showing. It returns false, with no reward, before any ad has loaded. The
 * interstitial reports its close with 0.
 */
package com.dordator.robotblast.ads

import android.app.Activity
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AdCacheManager
import unnamed.AdDialogs
import unnamed.InterstitialHelper
import unnamed.RewardAdCallbacks
import unnamed.RewardAdManager

@RunWith(RobolectricTestRunner::class)
class RewardAdTest {
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Runs everything queued on the main looper, so posted ad callbacks have run before the
     * assertions.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun rewardThenCloseReachTheListenersEachTime() {
        RewardAdManager.instance.preloadAds(activity)
        idle()
        // Two rounds ensure a second show calls its own listeners too, in the order reward then
        // closed.
        repeat(2) {
            val events = mutableListOf<String>()
            assertTrue(AdDialogs.show(activity, onRewarded = { events += "reward" }, onClosed = { events += "closed" }))
            idle()
            assertEquals(listOf("reward", "closed"), events)
        }
    }

    @Test
    fun nothingIsShownBeforeAnAdLoaded() {
        // With the helpers cleared, the first show must return false and must never call
        // onRewarded.
        RewardAdManager.instance.clearHelpers()
        var rewarded = false
        assertFalse(AdDialogs.show(activity, onRewarded = { rewarded = true }))
        idle()
        assertFalse(rewarded)
        // The failed ask loaded the networks, so the next one shows.
        assertTrue(AdDialogs.show(activity, onRewarded = { rewarded = true }))
        idle()
        assertTrue(rewarded)
    }

    @Test
    fun interstitialShowsAndReportsItsClose() {
        val interstitial = InterstitialHelper.request()
        AdCacheManager.get().preloadAds(activity)
        idle()
        // Preloading starts the load, so isADLoading stays true until attach shows the ad and it
        // goes back to false.
        assertTrue(interstitial.isADLoading)
        val results = mutableListOf<Int>()
        interstitial.callback = RewardAdCallbacks.Callback { results += it }
        interstitial.attach(activity)
        idle()
        assertEquals(listOf(0), results)
        assertFalse(interstitial.isADLoading)
    }
}
