package com.dordator.robotblast.base.bean.shop

import com.dordator.robotblast.base.bean.props.PropsBean
import com.dordator.robotblast.base.bean.user.PhysicalStrengthInfo
import com.dordator.robotblast.base.bean.user.UserAssets

/**
 * 商店购买结果
 */
data class ShopResultBean(
    val vdoNum: Int? = null,
    val assetsVO: UserAssets? = null,
    val physicalStrengthInfo: PhysicalStrengthInfo? = null,
    val userPropVO: List<PropsBean>? = null
)
