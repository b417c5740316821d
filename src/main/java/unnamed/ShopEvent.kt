package unnamed

import android.content.Context
import com.dordator.robotblast.base.bean.shop.ShopItem

/**
 * The shop page's events: Purchase buys the item from the game server (gold, diamonds or a
 * watched video pay), PurchaseWithContext pays real money through Google Play.
 */
sealed class ShopEvent {
    object Init : ShopEvent()
    data class Purchase(val item: ShopItem) : ShopEvent()
    data class PurchaseWithContext(val item: ShopItem, val context: Context) : ShopEvent()
}
