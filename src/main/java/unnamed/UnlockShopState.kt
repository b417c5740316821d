package unnamed

import com.dordator.robotblast.base.bean.goldshop.GoldShopUnlockBean

/**
 * Progress of the gold shop's three unlock tasks; isLoading is true while a request runs.
 */
data class UnlockShopState(
    val isLoading: Boolean = false,
    val isLogin: Boolean = false,
    val bigTurntableDone: Boolean = false,
    val passLevelDone: Boolean = false,
    val unlockBean: GoldShopUnlockBean = GoldShopUnlockBean(),
    val isUnlocked: Boolean = false,
)
