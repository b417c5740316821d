/*
 * Supplies a new MutableState holding a default LuckyDrawUiState whenever the lucky-draw view
 * model first needs one.
 */
package com.dordator.robotblast.ui.luckydraw

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import unnamed.LuckyDrawUiState

object UiStateFactory : () -> MutableState<LuckyDrawUiState> {
    override fun invoke(): MutableState<LuckyDrawUiState> = mutableStateOf(
        LuckyDrawUiState()
    )
}
