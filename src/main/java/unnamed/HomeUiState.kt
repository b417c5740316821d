package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/**
 * Home screen state. The triggers and tips HomeUI reads are the shared states that other screens
 * write: the sign-in having finished, the dialogs asked to open, the tips of the tiles.
 */
class HomeUiState {
    companion object {
        val firstLaunchTrigger: State<Boolean> get() = MainUiStates.reAuthDone
        val goldShopTrigger: MutableState<Boolean> get() = MainUiStates.unlockGoldVisible
        val luckyDrawTrigger: MutableState<Boolean> get() = MainUiStates.luckyDrawVisible
        val homeTrigger: MutableState<Boolean> get() = MainUiStates.homeTrigger
        val luckyDrawTip: State<Boolean> get() = MainUiStates.canDrawState()
        val signInTip: State<Boolean> get() = MainUiStates.signInTip
        val treasureTip: State<Boolean> get() = MainUiStates.treasureTip
    }
}
