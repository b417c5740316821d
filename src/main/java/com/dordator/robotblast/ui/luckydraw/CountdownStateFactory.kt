/*
 * Supplies a new MutableState holding a default CountdownState each time the factory is invoked.
 */
package com.dordator.robotblast.ui.luckydraw

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import unnamed.CountdownState

object CountdownStateFactory : () -> MutableState<CountdownState> {
    override fun invoke(): MutableState<CountdownState> = mutableStateOf(
        CountdownState()
    )
}
