/*
 * Checks the app's shared state with the server rule running. The stored language reaches a new
 * screen's locale. HUD writes read back through PrefsConfig, UserProfilePrefs and UnityBridge. A
 * server profile fills the HUD, the prefs and what Unity reads. The end of infinite energy, or a
 * refused recovery followed by a retry, brings the server's energy back.
 */
package com.dordator.robotblast.core

import com.dordator.robotblast.api.await
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.dordator.robotblast.api.GameServerRule
import com.dordator.robotblast.app.App
import com.dordator.robotblast.base.activity.BaseActivity
import com.dordator.robotblast.base.bean.user.AppInfo
import com.dordator.robotblast.base.bean.user.PhysicalStrengthInfo
import com.dordator.robotblast.base.bean.user.User
import com.dordator.robotblast.http.param.RequestParam
import com.dordator.robotblast.unity.UnityBridge
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ApiClient
import unnamed.AppContextHolder
import unnamed.CommonParams
import unnamed.GameHudState
import unnamed.PrefsConfig
import unnamed.UserProfilePrefs
import java.time.Duration
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class CoreStateTest {
    @get:Rule
    val server = GameServerRule()

    class Screen : BaseActivity() {
        override fun initData() {}

        override fun init() {}
    }

    @Test
    fun theStartGivesEveryScreenTheStoredLanguage() {
        // The JVM default locale is restored in finally, so a changed default does not leak into
        // later runs.
        val systemLocale = Locale.getDefault()
        try {
            assertSame(ApplicationProvider.getApplicationContext<App>(), App.getApp())
            assertSame(App.instance, AppContextHolder.appContext())
            // Language config 1 must give a newly built screen Locale.CHINA.
            PrefsConfig.setLanguageConfig(1)
            val screen = Robolectric.buildActivity(Screen::class.java).setup().get()
            assertEquals(Locale.CHINA, screen.resources.configuration.locales[0])
        } finally {
            Locale.setDefault(systemLocale)
        }
    }

    @Test
    fun hudWritesAreReadBackThroughThePrefsAndTheProfile() {
        PrefsConfig.setUserStatus(1)
        // Music off in the HUD reads back as 0 from the profile and as music disabled in the
        // prefs.
        GameHudState.setMusicOn(0)
        GameHudState.setAvatar("Ann")
        GameHudState.setGold(42)
        GameHudState.setActivated(true)
        // A null web id is stored and read back as -1, both in the prefs and in the HUD state.
        GameHudState.setWebId(null)
        assertEquals(0, UserProfilePrefs.getMusicOn())
        assertFalse(PrefsConfig.isMusicEnable())
        assertEquals("Ann", UserProfilePrefs.getAvatar())
        assertEquals(1, PrefsConfig.userStatus)
        assertEquals("Ann", PrefsConfig.userAvatar)
        assertEquals(42, PrefsConfig.getUserGold())
        assertEquals(42, UnityBridge.getUserGold())
        // setActivated(true) appears in the prefs as isUserUnlock.
        assertTrue(PrefsConfig.isUserUnlock())
        assertEquals(-1, PrefsConfig.userWebId)
        assertEquals(-1, GameHudState.webId.value)

        GameHudState.setMusicOn(1)
        assertEquals(1, UserProfilePrefs.getMusicOn())
        assertTrue(GameHudState.isMusicOn.value)
    }

    @Test
    fun aProfileFromTheServerReachesTheHudPrefsAndUnity() {
        // setUserInfo writes the account to PrefsConfig, read back below through UnityBridge, and
        // writes the assets, avatar and web id to GameHudState.
        UserProfilePrefs.setUserInfo(User(uid = 7, status = 1, goldNum = 300, diamondNum = 9, isActivation = true, token = "tok", userName = "Bo", avatar = "http://127.0.0.1/bo.png", wid = 55))
        // Level 4 passes the above-zero check, so it is stored. The second PhysicalStrengthInfo
        // value, 90 000 ms, is the infinite energy: being above 0, it becomes an end time of now
        // plus 90 s.
        UserProfilePrefs.setAppInfo(AppInfo(level = 4, nextPlayNum = 2, physicalStrengthInfo = PhysicalStrengthInfo(3, 90_000L, 0L)))
        assertEquals(300, GameHudState.gold.value)
        assertEquals(9, GameHudState.diamond.value)
        assertTrue(GameHudState.isActivated.value)
        assertEquals(55, GameHudState.webId.value)
        // The top bar's avatar frame loads the portrait from there.
        assertEquals("http://127.0.0.1/bo.png", GameHudState.avatar.value)
        assertEquals(4, GameHudState.level.value)
        assertEquals(4, PrefsConfig.nextLevel)
        assertEquals(2, PrefsConfig.spNextPlayNum)
        assertEquals(3, GameHudState.energy.value)
        assertEquals("tok", UnityBridge.getToken())
        assertEquals(7, UnityBridge.getUserId())
        // Infinite energy for 90 s: the HUD counts it down.
        assertTrue(GameHudState.isCountdownActive.value)
        assertTrue(PrefsConfig.infiniteTime > System.currentTimeMillis())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // After one second of looper time about 89 s remain, so the text must read 01:2x or 01:3x.
        assertTrue(GameHudState.countdownText.value, GameHudState.countdownText.value.matches(Regex("01:[23]\\d")))
    }

    @Test
    fun theEndOfInfiniteEnergyAsksTheServerForTheEnergy() {
        val viewModel = AppContextHolder.globalViewModel()
        viewModel.authDevice(null)
        // A real sign-in stores a token first, so the later recovery call is accepted.
        await { !PrefsConfig.getUserToken().isNullOrEmpty() && !viewModel.observeState.value.loading }
        assertEquals(5, GameHudState.energy.value)

        // Energy 0 with 2 000 ms of infinite energy starts a two-second HUD countdown.
        UserProfilePrefs.setPhysicalStrengthInfo(PhysicalStrengthInfo(0, 2_000L, 0L))
        assertEquals(0, GameHudState.energy.value)
        assertTrue(GameHudState.isCountdownActive.value)
        // The countdown ends, the app reports it and /magic/physicalStrength/recovery answers.
        await(500) { GameHudState.energy.value == 5 }
        // Once the server's energy has arrived, the countdown is no longer active.
        assertFalse(GameHudState.isCountdownActive.value)
    }

    @Test
    fun aFailedEnergyRecoveryIsTriedAgain() {
        // Energy starts at 0, so the wait below can only pass once a recovery succeeds.
        GameHudState.setEnergy(0)
        // No token yet: the server refuses the first call.
        AppContextHolder.globalViewModel().recoveryStamina()
        // The token is stored only after the refused first call, so only a retry of the recovery
        // can bring energy to 5 while the looper advances 500 ms a round.
        val bean = runBlocking { ApiClient.gameApi().authDevice(RequestParam.requestAuthDeviceParam(), CommonParams.build()).apiResult().data!! }
        PrefsConfig.setUserToken(bean.token)
        await(500) { GameHudState.energy.value == 5 }
    }
}
