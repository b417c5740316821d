/*
 * Supplies a new MutableState holding a default LuckyDrawBean each time it is invoked, for lazy
 * view-model initialisation.
 */
package com.dordator.robotblast.ui.luckydraw

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.dordator.robotblast.base.bean.luckydraw.LuckyDrawBean

object LuckyDrawStateFactory : () -> MutableState<LuckyDrawBean> {
    override fun invoke(): MutableState<LuckyDrawBean> = mutableStateOf(
        LuckyDrawBean()
    )
}
