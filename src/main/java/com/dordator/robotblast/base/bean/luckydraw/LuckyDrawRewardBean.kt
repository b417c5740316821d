/*
 * Immutable record of two integers, plus a PropsBean list and a UserAssets that are both nullable
 * and null by default.
 */
package com.dordator.robotblast.base.bean.luckydraw

import com.dordator.robotblast.base.bean.props.PropsBean
import com.dordator.robotblast.base.bean.user.UserAssets

data class LuckyDrawRewardBean(
    val itemId: Int = 0,
    val todayNum: Int = 0,
    val userPropVO: List<PropsBean>? = null,
    val assetsVO: UserAssets? = null
)
