/*
 * Holds stamina values as plain numbers, with every field defaulting to zero.
 */
package com.dordator.robotblast.base.bean.user

data class PhysicalStrengthInfo(
    val currentNum: Int = 0,//当前体力值
    val infiniteTime: Long = 0L,//无限体力时间（假如值大于0，则有无限体力）
    val nextRecoveryCountDown: Long = 0L//下次体力恢复倒计时
)
