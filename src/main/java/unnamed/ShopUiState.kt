package unnamed

import com.dordator.robotblast.base.bean.shop.ShopItem

data class ShopUiState(
    val isLoading: Boolean = false,
    val isVipMember: Boolean = false,
    val errorModel: ShopErrorModel? = null
)

/** A failed video-goods buy (code -100 or 502) with the item it was for. */
data class ShopErrorModel(val code: Int, val item: ShopItem)
