/*
 * Wraps an optional PhysicalStrengthInfo, which stays null when none is supplied.
 */
package com.dordator.robotblast.base.bean.game

import com.dordator.robotblast.base.bean.user.PhysicalStrengthInfo

data class RecoveryStaminaBean(
    val physicalStrengthInfo: PhysicalStrengthInfo? = null
)
