/*
 * Robolectric tests call UnityBridge's static methods the way the Unity game calls them, against
 * the server that GameServerRule provides. Each test starts with startApp, which builds an
 * activity, binds App's Unity player to it, clears UnityBridge.actionCallback and resets
 * MainUiStates.unityState, so no state leaks between tests. Tests that need the server first call
 * signIn, which stores the token and profile the way the app stores them. The assertions check
 * both what the bridge returns and the shared holders the UI reads (GameHudState, PrefsConfig,
 * MainUiStates). Asynchronous answers are waited for with await or by idling the main looper.
 */
package com.dordator.robotblast.unity

import android.os.Looper
import com.dordator.robotblast.api.GameServerRule
import com.dordator.robotblast.app.App
import com.dordator.robotblast.http.param.RequestParam
import com.dordator.robotblast.unity.UnityTestSupport.signIn
import com.dordator.robotblast.unity.UnityTestSupport.startApp
import com.dordator.robotblast.api.await
import com.dordator.robotblast.unity.callback.ReplayCallback
import com.dordator.robotblast.unity.callback.RewardVideoCallback
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ApiClient
import unnamed.CommonParams
import unnamed.GameHudState
import unnamed.MainUiStates
import unnamed.PrefsConfig
import unnamed.RewardAdManager
import unnamed.UnityState

/** The static calls as the Unity game makes them. */
@RunWith(RobolectricTestRunner::class)
class UnityBridgeTest {
    @get:Rule
    val server = GameServerRule()

    @Test
    fun assetsAndPropsAreReadAndWritten() {
        startApp()
        val user = signIn()
        assertEquals(user.token, UnityBridge.getToken())
        assertEquals(user.userInfo!!.uid, UnityBridge.getUserId())
        assertEquals(user.userInfo!!.goldNum, UnityBridge.getUserGold())
        assertEquals(user.userInfo!!.diamondNum, UnityBridge.getUserDiamond())
        assertEquals(5, UnityBridge.getUserStamina())
        // updateProps sets the count rather than adding to it, so prop 10002 reads 6 whatever it
        // held before, and the HUD flow for that prop follows.
        UnityBridge.updateProps(10002, 6)
        assertEquals(6, UnityBridge.getPropsNum(10002))
        assertEquals(6, GameHudState.prop10002Count.value)
        // An id the player has never held reads 0 instead of failing.
        assertEquals(0, UnityBridge.getPropsNum(42))
        val gold = UnityBridge.getUserGold()
        // The two arguments are diamond and stamina; gold is not touched, as the next line checks
        // against the value read just before.
        UnityBridge.updateUserAssets(300, 4)
        assertEquals(gold, UnityBridge.getUserGold())
        assertEquals(300, UnityBridge.getUserDiamond())
        assertEquals(4, UnityBridge.getUserStamina())
        assertEquals(300, GameHudState.diamond.value)
        assertEquals(4, GameHudState.energy.value)
        PrefsConfig.setLanguageConfig(1)
        assertEquals(1, UnityBridge.getLanguageConfig())
        // ucsNum groups digits by the default locale, so it is pinned to US here; under a locale
        // that groups with dots, 1234567 would not come out as "1,234,567".
        Locale.setDefault(Locale.US)
        assertEquals("1,234,567", UnityBridge.ucsNum(1234567))
    }

    @Test
    fun aRecreatedActivityGetsItsOwnPlayer() {
        startApp()
        // The second startApp stands for the activity being recreated; the player must now report
        // the newer activity as its context, not the first one.
        val recreated = startApp()
        assertSame(recreated, App.getApp().mUnityPlayer.context)
    }

    @Test
    fun soundAndLevelConfigAreSavedAndFinishingEndsTheRun() {
        startApp()
        // Arguments are (music, sound): false, true comes back as sound true and music false, and
        // the HUD's music flag follows the first argument.
        UnityBridge.setSoundConfig(false, true)
        assertEquals("""{"sound":true,"music":false}""", UnityBridge.getSoundConfig())
        assertFalse(GameHudState.isMusicOn.value)
        // Marks Unity as started, so the next saves can be checked both ways: a save with false
        // keeps the run going and a save with true ends it.
        MainUiStates.unityState.value = UnityState(isUnityStarted = true)
        UnityBridge.saveLevelConfig("""{"level":7,"targets":[1],"targetsNum":[9]}""", false)
        assertEquals(7, GameHudState.level.value)
        assertEquals(listOf(1), PrefsConfig.getTargetLevelConfig().targets)
        assertTrue(MainUiStates.unityState.value.isRunning())
        UnityBridge.saveLevelConfig("""{"level":8,"targets":[2],"targetsNum":[9]}""", true)
        assertEquals(8, GameHudState.level.value)
        assertFalse(MainUiStates.unityState.value.isRunning())
    }

    @Test
    fun replayGoesThroughTheServer() {
        startApp()
        signIn()
        val results = mutableListOf<String>()
        val callback = object : ReplayCallback {
            // Records the failure message so that the server's refusal text can be compared later.
            override fun OnFail(errorMsg: String?) { results += "fail $errorMsg" }
            override fun Success() { results += "ok" }
        }
        UnityBridge.replayGame(callback)
        // replayGame answers through the callback on its own time, so the test waits for exactly
        // one result.
        await { results.size == 1 }
        assertEquals(listOf("ok"), results)
        // One replay spends one unit of energy: 5 becomes 4.
        assertEquals(4, GameHudState.energy.value)
        // Four plays sent straight to the API (blocking, since the call suspends) bring energy
        // from 4 to 0 without going through the bridge.
        runBlocking {
            repeat(4) { ApiClient.gameApi().playEntrance(RequestParam.requestPlayEntranceParam(1, 0), CommonParams.build()).apiResult() }
        }
        UnityBridge.replayGame(callback)
        await { results.size == 2 }
        // With no energy left, the server's refusal message reaches Unity unchanged through
        // OnFail.
        assertEquals("fail Not enough energy", results[1])
    }

    @Test
    fun rewardedVideoReportsBackToUnity() {
        val activity = startApp()
        val events = mutableListOf<String>()
        val callback = object : RewardVideoCallback {
            override fun onFinish() { events += "finish" }
            override fun onSkip() { events += "skip" }
        }
        // With no ad helpers left, showRewardVideo must report false and must leave the callback
        // uncalled.
        RewardAdManager.instance.clearHelpers()
        assertFalse(UnityBridge.showRewardVideo(callback))
        RewardAdManager.instance.preloadAds(activity)
        // Loading is posted to the main looper, so idling it is what makes an ad ready before the
        // next show.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(UnityBridge.showRewardVideo(callback))
        // Idling runs the callbacks the shown ad posted; the list must then hold a single finish
        // and no skip.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("finish"), events)
    }
}
