package com.dordator.robotblast.api

import android.os.Looper
import com.dordator.robotblast.global.MGlobalViewModel
import com.dordator.robotblast.server.GameServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.GameHudState
import unnamed.PrefsConfig

@RunWith(RobolectricTestRunner::class)
class DeviceSignInTest {
    @get:Rule
    val server = GameServerRule()

    private fun waitFor(done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        assertTrue("timed out", done())
    }

    @Test
    fun deviceSignInStoresTheTokenAndAssets() {
        val viewModel = MGlobalViewModel()
        viewModel.authDevice(null)
        waitFor { !PrefsConfig.getUserToken().isNullOrEmpty() && !viewModel.observeState.value.loading }
        assertEquals(1000, GameHudState.gold.value)
        assertEquals(20, GameHudState.diamond.value)
        assertEquals(5, GameHudState.energy.value)
        assertEquals(2, GameHudState.prop10001Count.value)
        assertNull(viewModel.observeState.value.authError)
        assertNull(viewModel.observeState.value.update)
    }

    @Test
    fun aFailedSignInOffersTheAuthErrorRetry() {
        GameServer.stop()
        val viewModel = MGlobalViewModel()
        viewModel.authDevice(null)
        waitFor { viewModel.observeState.value.authError != null }
        assertNotNull(viewModel.observeState.value.authError)
        assertTrue(PrefsConfig.getUserToken().isNullOrEmpty())
    }
}
