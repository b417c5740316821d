/*
 * Loads the shop catalog into four observable lists keyed by category and runs two purchase paths:
 * server-side buys with in-game currency, and Google Play billing followed by server verification.
 * Every request goes through BaseViewModel's launch with a block, a start callback and result
 * callbacks. Results update the HUD assets, the flag state and the Unity props. Progress and
 * errors are exposed as one ShopUiState. The screen drives everything through sendEvent.
 */
package com.dordator.robotblast.ui.shop.viewmodel

import android.content.Context
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import com.dordator.robotblast.base.bean.shop.ShopItem
import com.dordator.robotblast.base.viewmodel.BaseViewModel
import com.dordator.robotblast.http.param.RequestParam
import unnamed.ApiClient
import unnamed.findActivity
import unnamed.GameHudState
import unnamed.GooglePayHelper
import unnamed.PurchaseFeedback
import unnamed.ShopErrorModel
import unnamed.ShopEvent
import unnamed.ShopUiState
import unnamed.MainUiStates
import com.dordator.robotblast.unity.UnityBridge
import unnamed.UserProfilePrefs
import unnamed.CommonParams
import unnamed.setState

class ShopViewModel : BaseViewModel() {
    
    /**
     * Each change replaces the whole ShopUiState through copy, so observers of uiState always get
     * a new value.
     */
    private val uiStateHolder by lazy { mutableStateOf(ShopUiState()) }

    /**
     * Keys come from onInit: gold list 1, diamonds 2, physical strength 3, props 4. Lists are
     * SnapshotStateList so Compose sees both in-place replacements and appends.
     */
    private val goodsMapHolder by lazy { mutableStateMapOf<Int, SnapshotStateList<ShopItem>>() }

    val uiState: State<ShopUiState> get() = uiStateHolder

    /**
     * Returns the live state map itself, only typed as read-only.
     */
    fun itemsByCategory(): Map<Int, List<ShopItem>> = goodsMapHolder

    fun clearError() {
        // copy keeps isLoading untouched, so an open spinner stays on.
        uiStateHolder.value = uiStateHolder.value.copy(errorModel = null)
    }

    fun sendEvent(action: ShopEvent) {
        when(action) {
            ShopEvent.Init -> {
                onInit()
            }
            is ShopEvent.Purchase -> {
                shopBuyAction(item = action.item)
            }
            is ShopEvent.PurchaseWithContext -> {
                purchase(item = action.item, context = action.context)
            }
        }
    }

    /**
     * If no activity is found or the item has no sku, nothing happens and loading is never set.
     */
    private fun purchase(item: ShopItem, context: Context) {
        findActivity(context)?.run {
            item.sku?.let {
                // Loading is cleared only by the no-purchases callback or when
                // requestPaymentVerify finishes.
                setLoading(isLoading = true)
                GooglePayHelper.getInstance()
                    .launchPurchaseFlow(this, it)
                    .setPurchaseListener { json, purchaseToken ->
                        requestPaymentVerify(json, purchaseToken, item)
                    }.setOnNoPurchases {
                        setLoading(isLoading = false)
                    }
            }
        }
    }

    private fun setLoading(isLoading: Boolean) {
        uiStateHolder.value = uiStateHolder.value.copy(isLoading = isLoading)
    }

    private fun onInit() {
        // The second lambda runs before the request and the third receives the response data.
        launch({ ApiClient.gameApi().shopList(CommonParams.build()).apiResult().data }, {
            setLoading(isLoading = true)
        }, {
            // A null response leaves the map unchanged but still clears loading below.
            it?.let { shopListBean ->
                goodsMapHolder[1] = shopListBean.goldList.toMutableStateList()

                // Diamond items with goodsUseType 2 are left out of the initial list.
                val diamonds = shopListBean.diamondList.toMutableStateList().filter {
                    it.goodsUseType != 2
                }.toMutableStateList()
                goodsMapHolder[2] = diamonds

                goodsMapHolder[3] =
                    shopListBean.physicalStrengthList.toMutableStateList()

                goodsMapHolder[4] =
                    shopListBean.propList.toMutableStateList()

                // Null ids are dropped before they are handed to the billing helper.
                val goods = shopListBean.diamondList.mapNotNull {
                    it.goodsId
                }
                val helper = GooglePayHelper.getInstance()
                helper.getGoldProductIds(goods)
                    .setSkuDetailsListener { skuDetails ->
                        if (skuDetails.isNotEmpty()) {
                            // The list is read when the callback fires. If key 2 is absent,
                            // matched products are not appended.
                            val sortMap = goodsMapHolder[2]
                            // Sorted by price first, so the appended products follow that order
                            // rather than the order the helper returned them in.
                            val sorted = skuDetails.sortedWith { o1, o2 ->
                                compareValues(o1.priceAmountMicros, o2.priceAmountMicros)
                            }

                            // Only the first diamond item whose goodsId equals the SKU gets the
                            // details attached. SKUs with no matching item are skipped.
                            sorted.forEach { skuDetail ->
                                shopListBean.diamondList.firstOrNull { goods ->
                                    goods.goodsId == skuDetail.sku
                                }?.apply {
                                    if (sortMap != null) {
                                        this.sku = skuDetail
                                        sortMap.add(this)
                                    }
                                }
                            }
                        }
                    }
            }
            // Runs whether or not data was null.
            setLoading(isLoading = false)
        })
    }

    private fun requestPaymentVerify(
        purchasePayload: String?,
        token: String,
        item: ShopItem?
    ) {
        launch({
            // A null payload is sent as an empty string.
            val verifyParam = RequestParam.requestPaymentVerifyParam(purchasePayload ?: "")
            ApiClient.gameApi().verifyPayment(verifyParam, CommonParams.build()).apiResult().data
        }, success = { bean ->
            GameHudState.applyAssets(bean?.assetsVO)
            GooglePayHelper.getInstance()
                .consumePurchase(token, 0)
            setLoading(isLoading = false)
            item?.apply {
                // Success feedback and the flag update happen only when an item was passed in;
                // assets are applied either way.
                PurchaseFeedback.onPurchaseSuccess()
                // Type 4 reports the numeric goodsId instead of the type, for example goodsId "12"
                // gives 12, or -1 when the id is null.
                MainUiStates.flagState.setState(
                    true,
                    if (this.goodsType != 4) this.goodsType else this.goodsId?.toInt() ?: -1,
                    this.goodsQuantity
                )
            }
        }, failure = { error ->
            setLoading(isLoading = false)
        })
    }

    private fun shopBuyAction(item: ShopItem) {
        // Only goodsUseType 1 sends the item's currentVodNum; every other type sends -1.
        launch({
            val buyParam = RequestParam.requestShopBuyParam(
                if (item.goodsUseType == 1) item.currentVodNum else -1,
                item.goodsId ?: ""
            )
            ApiClient.gameApi().buyGoods(buyParam, CommonParams.build())
                .apiResult().data
        }, {
            // Type 3 buys show no spinner, yet success and failure still clear loading.
            if (item.goodsUseType != 3) {
                setLoading(isLoading = true)
                // clearError only clears errorModel, so this keeps the spinner on while
                // dismissing an earlier error dialog.
                clearError()
            }
        }, { bean ->
            if (bean != null) {
                // Server-returned assets and strength info are applied before props.
                GameHudState.applyAssets(bean.assetsVO)
                UserProfilePrefs.setPhysicalStrengthInfo(bean.physicalStrengthInfo)
                bean.userPropVO?.apply {
                    GameHudState.applyProps(this)
                    // Each prop id is pushed to Unity one at a time, but only while Unity is
                    // running.
                    if (MainUiStates.unityState.value.isRunning()) {
                        this.forEach { prop ->
                            prop.propId?.apply {
                                UnityBridge.actionCallback?.updateProps(this.toInt())
                            }
                        }
                    }
                }
                // The item is replaced by a copy so the SnapshotStateList reports the change. For
                // example, vdoNum 3 sets currentVodNum to 3.
                bean.vdoNum?.apply {
                    goodsMapHolder[item.goodsType]?.let { goods ->
                        val index = goods.indexOfFirst {
                            it.goodsId == item.goodsId
                        }
                        goods[index] = goods[index].copy(currentVodNum = this.toInt())
                    }
                }
                PurchaseFeedback.onPurchaseSuccess()
                MainUiStates.flagState.setState(
                    true,
                    if (item.goodsType != 4) item.goodsType else item.goodsId?.toInt() ?: -1,
                    item.goodsQuantity
                )
            }
            // Cleared even when the response body is null.
            setLoading(isLoading = false)
        }, { error ->
            setLoading(isLoading = false)
            error.code.apply {
                // Only codes -100 and 502 on goodsUseType 1 items produce an error model for the
                // screen. Any other failure just clears loading.
                if (this == -100 || this == 502) {
                    if (item.goodsUseType == 1) {
                        uiStateHolder.value = uiStateHolder.value.copy(
                            errorModel = ShopErrorModel(
                                error.code,
                                item,
                            )
                        )
                    }
                }
            }
        })
    }


}
