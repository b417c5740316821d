package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * The UI states that screens share.
 */
object MainUiStates {
    val uiState: MutableState<UiState>
        get() = AppContextHolder.globalViewModel().mutableState

    val unityState: MutableState<UnityState> = mutableStateOf(UnityState())

    /** True once /auth/device has answered. */
    val reAuthDone: MutableState<Boolean> = mutableStateOf(false)
    val adRequested: MutableState<Boolean> = mutableStateOf(false)
    val showLoginPrompt: MutableState<Boolean> = mutableStateOf(false)
    val luckyDrawVisible: MutableState<Boolean> = mutableStateOf(false)
    val unlockGoldVisible: MutableState<Boolean> = mutableStateOf(false)
    val awardRedDot: MutableState<Boolean> = mutableStateOf(false)

    /** The sign-in tile's tip: today's sign-in is still open. */
    val signInTip: MutableState<Boolean> = mutableStateOf(false)

    /** The treasure tile's tip: the chest can be claimed. */
    val treasureTip: MutableState<Boolean> = mutableStateOf(false)

    val awardTrigger: MutableState<Boolean> = mutableStateOf(false)
    val homeTrigger: MutableState<Boolean> = mutableStateOf(false)
    val shopTrigger: MutableState<Boolean> = mutableStateOf(false)
    val rewardTrigger: MutableState<Boolean> = mutableStateOf(false)

    /** The reward popup (CongratulationDialog). */
    val flagState: MutableState<FlagState> = mutableStateOf(FlagState())

    private val canDraw: MutableState<Boolean> = mutableStateOf(false)

    fun canDrawState(): MutableState<Boolean> = canDraw
}
