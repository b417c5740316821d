package com.dordator.robotblast.ads

import android.app.Activity
import android.os.Looper
import com.dordator.robotblast.base.activity.BaseActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AdController
import unnamed.PrefsConfig
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdLifecycleTest {
    class Screen : BaseActivity() {
        override fun initData() {}

        override fun init() {}
    }

    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun adsFollowTheAppsScreensAndTheBackground() {
        PrefsConfig.setAgreePrivacyPolicy(true)
        val screen = Robolectric.buildActivity(Screen::class.java).setup()
        idle()
        assertFalse(AdController.isPaused)

        // Another app's activity in front pauses the ads; back on an app screen they resume.
        val other = Robolectric.buildActivity(Activity::class.java).setup()
        assertTrue(AdController.isPaused)
        other.pause().stop()
        screen.pause().resume()
        idle()
        assertFalse(AdController.isPaused)

        // The app going to the background pauses them.
        screen.pause().stop()
        idle(1_000)
        assertTrue(AdController.isPaused)
    }
}
