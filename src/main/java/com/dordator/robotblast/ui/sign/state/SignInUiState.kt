package com.dordator.robotblast.ui.sign.state

import com.dordator.robotblast.base.bean.sign.SignInBean

// 签到弹窗状态
data class SignInUiState(
    val isLoading: Boolean = false,
    val signInBean: SignInBean = SignInBean(),
)
