/*
 * Tests starting a level through the start-game view model. Each test starts the app and signs in
 * through UnityTestSupport, with the game server run by a rule. play sends a Play action built
 * from the props selected in the state and the stored level and play count, then waits until
 * loading ends. The tests cover spending energy and a prop, handing the level to Unity, a level
 * played before Unity loaded, a play without energy, and prop toggles with task icons taken from
 * the saved level config.
 */
package com.dordator.robotblast.unity

import com.dordator.robotblast.api.GameServerRule
import com.dordator.robotblast.http.param.RequestParam
import com.dordator.robotblast.ui.game.viewmodel.StartGameViewModel
import com.dordator.robotblast.unity.UnityTestSupport.signIn
import com.dordator.robotblast.unity.UnityTestSupport.startApp
import com.dordator.robotblast.unity.UnityTestSupport.unityLoads
import com.dordator.robotblast.api.await
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ApiClient
import unnamed.CommonParams
import unnamed.GameHudState
import unnamed.MainUiStates
import unnamed.PrefsConfig
import unnamed.StartGameAction

@RunWith(RobolectricTestRunner::class)
class StartGameTest {
    @get:Rule
    val server = GameServerRule()

    private val model = StartGameViewModel()

    @Before
    fun setUp() {
        startApp()
        signIn()
    }

    /** PLAY as the dialog sends it: the props selected in the dialog, the HUD's level. */
    private fun play() {
        val state = model.state.value
        // Keeps each id whose flag is set: only 10001 selected gives [10001]. Nothing selected
        // gives an empty list, which ifEmpty turns into null.
        val props = listOf(10001, 10002, 10003).filterIndexed { i, _ ->
            listOf(state.hasProp10001(), state.hasProp10002(), state.hasProp10003())[i]
        }
        model.onAction(StartGameAction.Play(PrefsConfig.getNextLevel(), PrefsConfig.getSpNextPlayNum(), props.ifEmpty { null }))
        // No check that it is loading here: the stand-in on this machine may answer before onAction returns.
        await { !model.state.value.isLoading() }
    }

    @Test
    fun playSpendsEnergyAndPropAndHandsTheLevelToUnity() {
        // The returned list records what reaches Unity and is compared against ["start"] below.
        val unity = unityLoads()
        model.onAction(StartGameAction.Start)
        model.onAction(StartGameAction.UseProp(10001))
        play()
        assertTrue(model.state.value.isStartEnabled())
        // Energy must be 4 after this one play.
        assertEquals(4, GameHudState.energy.value)
        assertEquals(1, GameHudState.prop10001Count.value) // 2 on the server before
        assertEquals(listOf("start"), unity)
        assertTrue(MainUiStates.unityState.value.isRunning())
        // Only rocket is true, matching the single prop 10001 chosen above, and the level is 1.
        assertEquals("""{"level":1,"rocket":true,"bomb":false,"windmill":false}""", UnityBridge.getCurrentLevelConfig())
    }

    @Test
    fun aLevelPlayedBeforeUnityLoadedStartsWhenItLoads() {
        play()
        // Played before Unity loaded, the level waits as pending and starts once unityLoads runs.
        assertTrue(MainUiStates.unityState.value.isUnityPending)
        val unity = unityLoads()
        assertEquals(listOf("start"), unity)
        assertTrue(MainUiStates.unityState.value.isUnityStarted)
    }

    @Test
    fun playWithoutEnergyStartsNothing() {
        runBlocking {
            // Five entrances through the API spend the energy before the dialog plays; the first
            // test shows one play leaves 4.
            repeat(5) { ApiClient.gameApi().playEntrance(RequestParam.requestPlayEntranceParam(1, 0), CommonParams.build()).apiResult() }
        }
        val unity = unityLoads()
        play()
        assertFalse(model.state.value.isStartEnabled())
        // Nothing is sent to Unity when the play is refused.
        assertEquals(emptyList<String>(), unity)
        assertFalse(MainUiStates.unityState.value.isRunning())
        // no energy leads to the shop: the dialog offers its open-store button
        assertTrue(model.state.value.showOpenStoreButton())
    }

    @Test
    fun propsToggleAndTargetsFollowTheSavedLevel() {
        model.onAction(StartGameAction.UseProp(10002))
        model.onAction(StartGameAction.UseProp(10003))
        // The second use of 10003 turns it off again, and 10004 matches none of the three prop
        // flags checked here.
        model.onAction(StartGameAction.UseProp(10003))
        model.onAction(StartGameAction.UseProp(10004))
        assertTrue(model.state.value.hasProp10002())
        assertFalse(model.state.value.hasProp10003())
        UnityBridge.saveLevelConfig("""{"level":1,"targets":[5,6],"targetsNum":[3,4]}""", false)
        model.onAction(StartGameAction.Start)
        // For level 1 the icons come out as [0, 2] rather than the saved targets.
        assertEquals(listOf(0, 2), model.state.value.taskIcons())
        UnityBridge.saveLevelConfig("""{"level":2,"targets":[5,6],"targetsNum":[3,4]}""", false)
        model.onAction(StartGameAction.Start)
        // For level 2 the icons are the saved targets [5, 6], and the HUD level follows the saved
        // config.
        assertEquals(listOf(5, 6), model.state.value.taskIcons())
        assertEquals(2, GameHudState.level.value)
    }
}
