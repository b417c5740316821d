/*
 * Tests shop purchases against the game server run by the rule. Before each test the device signs
 * in, the view model receives Init, and the test waits until four categories are loaded and
 * loading is off. item looks up goods by category and id in that loaded map. The tests cover three
 * paths: a diamond-paid buy on the server, a video good paid by a rewarded ad, and a Play good
 * whose store never answers.
 */
package com.dordator.robotblast.shop

import android.os.Looper
import androidx.activity.ComponentActivity
import com.android.billingclient.api.SkuDetails
import com.dordator.robotblast.api.GameServerRule
import com.dordator.robotblast.base.bean.shop.ShopItem
import com.dordator.robotblast.api.await
import com.dordator.robotblast.api.signInDevice
import com.dordator.robotblast.ui.shop.viewmodel.ShopViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.GameHudState
import unnamed.MainUiStates
import unnamed.RewardAdManager
import unnamed.ShopEvent
import unnamed.handleGoodsClick

@RunWith(RobolectricTestRunner::class)
class ShopTest {
    @get:Rule
    val server = GameServerRule()

    /**
     * JUnit makes a new instance for each test, so each test gets its own view model.
     */
    private val shop = ShopViewModel()

    @Before
    fun openShop() {
        signInDevice()
        shop.sendEvent(ShopEvent.Init)
        await { shop.itemsByCategory().size == 4 && !shop.uiState.value.isLoading }
    }

    /**
     * Both !! and first throw, failing the test, if the category or the goods id is missing.
     */
    private fun item(category: Int, id: String) = shop.itemsByCategory()[category]!!.first { it.goodsId == id }

    @Test
    fun aServerBuyPaysDiamondsAndShowsTheGoods() {
        val diamonds = GameHudState.diamond.value
        val gold = GameHudState.gold.value
        // The gold_1000 good is expected to cost 10 diamonds and give 1000 gold; for example, 50
        // diamonds and 300 gold become 40 and 1300.
        shop.sendEvent(ShopEvent.Purchase(item(1, "gold_1000")))
        await { GameHudState.gold.value == gold + 1000 }
        assertEquals(diamonds - 10, GameHudState.diamond.value)
        assertTrue(MainUiStates.flagState.value.shown)
        assertFalse(shop.uiState.value.isLoading)
    }

    @Test
    fun aVideoGoodIsBoughtAfterItsRewardedAdAndCountsTheVideo() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        RewardAdManager.instance.preloadAds(activity)
        // Idling the main looper runs what the preload posted, so the rewarded ad can be shown for
        // the click below.
        shadowOf(Looper.getMainLooper()).idle()
        val gold = GameHudState.gold.value
        handleGoodsClick(activity, item(1, "gold_video"), shop)
        // The good is looked up again on each poll, so the count is read from the map currently
        // held by the view model.
        await { item(1, "gold_video").currentVodNum == 1 }
        assertEquals(gold + 200, GameHudState.gold.value)
    }

    @Test
    fun aPlayGoodEndsUnpaidWhenNoStoreAnswers() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val diamonds = GameHudState.diamond.value
        // Play goods are listed once the store returns their details: the test supplies them
        val sku = SkuDetails("""{"productId":"diamond_60","type":"inapp","price":"$0.99","price_amount_micros":990000}""")
        val good = ShopItem(goodsId = "diamond_60", goodsPrice = "$0.99", goodsQuantity = 60, goodsType = 2, goodsUseType = 2, sku = sku)
        shop.sendEvent(ShopEvent.PurchaseWithContext(good, activity))
        // Loading is already on when sendEvent returns, before any store answer.
        assertTrue(shop.uiState.value.isLoading)
        await { !shop.uiState.value.isLoading }
        // With no store answer the purchase ends and the diamond count is unchanged.
        assertEquals(diamonds, GameHudState.diamond.value)
    }
}
