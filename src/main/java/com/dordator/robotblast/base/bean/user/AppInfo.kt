/*
 * Groups level, play count, stamina info and a mutable prop list; both nested parts default to
 * null.
 */
package com.dordator.robotblast.base.bean.user

import com.dordator.robotblast.base.bean.props.PropsBean

data class AppInfo(
    val level: Int= 0,
    val nextPlayNum: Int = 0,//下次可游玩时间
    val physicalStrengthInfo: PhysicalStrengthInfo? = null,//体力信息
    val userPropVO: MutableList<PropsBean>? = null//道具信息
)
