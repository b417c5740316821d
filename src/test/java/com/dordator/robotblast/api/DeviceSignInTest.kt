/*
 * Runs MGlobalViewModel's device sign-in against the local server rule. A success stores the token
 * and the server's starting assets, with no auth error or update, and the game ad arrives later.
 * If the server is stopped, an auth error is left and no token is stored.
 */
package com.dordator.robotblast.api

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
import unnamed.GameHudState
import unnamed.MainUiStates
import unnamed.PrefsConfig
import unnamed.ViewAction

@RunWith(RobolectricTestRunner::class)
class DeviceSignInTest {
    @get:Rule
    val server = GameServerRule()

    @Test
    fun deviceSignInStoresTheTokenAndAssets() {
        MainUiStates.adRequested.value = false
        val viewModel = MGlobalViewModel()
        viewModel.authDevice(null)
        // The server answers asynchronously, so this waits until a token is stored and loading has
        // ended.
        await { !PrefsConfig.getUserToken().isNullOrEmpty() && !viewModel.observeState.value.loading }
        // A new device starts with 1000 gold, 20 diamonds, 5 energy and 2 of prop 10001.
        assertEquals(1000, GameHudState.gold.value)
        assertEquals(20, GameHudState.diamond.value)
        assertEquals(5, GameHudState.energy.value)
        assertEquals(2, GameHudState.prop10001Count.value)
        assertNull(viewModel.observeState.value.authError)
        assertNull(viewModel.observeState.value.update)

        // The game ad arrives; clearing an error code keeps it.
        await { viewModel.observeState.value.ad != null }
        viewModel.dispatchAction(ViewAction.SetErrorCode(3))
        viewModel.dispatchAction(ViewAction.ClearError)
        // ClearError sets the code back to 0 while the ad in the same state survives.
        assertEquals(0, viewModel.observeState.value.errorCode.code)
        assertNotNull(viewModel.observeState.value.ad)
    }

    @Test
    fun aFailedSignInOffersTheAuthErrorRetry() {
        // With the server stopped before the call, the sign-in cannot succeed.
        GameServer.stop()
        val viewModel = MGlobalViewModel()
        viewModel.authDevice(null)
        await { viewModel.observeState.value.authError != null }
        assertNotNull(viewModel.observeState.value.authError)
        assertTrue(PrefsConfig.getUserToken().isNullOrEmpty())
    }
}
