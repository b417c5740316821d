/*
 * Wraps a Play Billing client for in-app purchases and is shared as a single instance. init builds
 * the client and connects it. A lost connection starts the reconnection job, and a finished setup
 * cancels that job. Callers chain the setters to register listeners, query SKU details through
 * getGoldProductIds and buy through launchPurchaseFlow. Purchase updates reach purchaseListener as
 * JSON plus a token, and consumePurchase then consumes that token, retrying on failure. A
 * successful consume calls destroy, which ends the connection and clears the client, so init must
 * run again before the helper is used further.
 */
package unnamed

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.dordator.robotblast.app.App
import com.dordator.robotblast.base.bean.shop.PurchaseBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GooglePayHelper constructor() {

    /**
     * Read and reset only inside the reconnection job: below 10 it reconnects at once, otherwise
     * it waits first and then resets to 0.
     */
    var retryCount = 0
    /**
     * Receives the JSON built from a purchase's original JSON and signature, followed by its
     * purchase token, once for each purchase.
     */
    var purchaseListener: ((String, String) -> Unit)? = null
    /**
     * Receives the queried SKU details, or an empty list when the query fails.
     */
    var skuDetailsListener: ((List<SkuDetails>) -> Unit)? = null
    /**
     * Called whenever a purchase update carries a null or empty list, whatever the response code.
     * A failed result with no purchases therefore comes here, not to the toast branch.
     */
    var noPurchasesListener: (() -> Unit)? = null
    /**
     * Null before init and after destroy; every use goes through ?., so calls made in those states
     * do nothing.
     */
    private var billingClient: BillingClient? = null

    // Reconnection job: reconnects right away below the retry limit, otherwise waits, resets the count and reconnects
    private val job = CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO, CoroutineStart.LAZY) {
        Logger.d("GooglePayHelper   -----> launch  retryNum:$retryCount ")
        if (retryCount < 10) {
            // The job itself runs on IO, so each connection attempt is moved to the main thread.
            withContext(Dispatchers.Main) {
                startConnection()
            }
        } else {
            // Waits 600 ms before clearing the count and trying again.
            delay(600L)
            retryCount = 0
            withContext(Dispatchers.Main) {
                startConnection()
            }
        }
    }

    fun init(
        context: Context
    ) {
        Logger.d("GooglePayHelper   -----> init ")
        // The client is built only when none exists, so a second init while a client is present
        // does not reconnect.
        billingClient ?: run {
            billingClient = BillingClient.newBuilder(context)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build()
            startConnection()
        }
    }

    /**
     * Set during construction, so it already exists when init passes it to the builder.
     */
    private val purchasesUpdatedListener =
        PurchasesUpdatedListener { billingResult, purchases: MutableList<Purchase>? ->
            onPurchasesUpdated(billingResult, purchases)
        }

    /**
     * number is the count of consume attempts already made. For example, starting from
     * consumePurchase(token, 0), the responses arrive numbered 1 to 5, and retries stop once
     * number reaches 5, giving at most five attempts.
     */
    private fun onConsumeResponse(number: Int, purchaseToken: String, billingResult: BillingResult, outToken: String) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                Logger.d("GooglePayHelper   -----> 处理购买交易成功")
                // After one successful consume the connection and listeners are gone, so init must
                // be called again.
                destroy()
            }

            else -> {
                // This inner when only logs. Codes it does not list still fall through to the
                // retry below.
                when (billingResult.responseCode) {
                    BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> Logger.d("billing unavailable")
                    BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> Logger.d("service unavailable")
                    BillingClient.BillingResponseCode.SERVICE_TIMEOUT -> Logger.d("service timeout")
                    BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> Logger.d("feature not supported")
                    BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> Logger.d("service disconnected")
                    BillingClient.BillingResponseCode.USER_CANCELED-> Logger.d("user canceled")
                    BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> Logger.d("item unavailable")
                    BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> Logger.d("item already_owned")
                    BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> Logger.d("item not owned")
                }

                if (number < 5) {
                    consumePurchase(purchaseToken, number)
                }
            }
        }
    }

    private fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?
    ) {
        // The list is checked before the response code, so an empty list never reaches the toast
        // branch.
        if (purchases.isNullOrEmpty()) {
            noPurchasesListener?.invoke()
        } else {
            Logger.d("GooglePayHelper   -----> purchases.isNotEmpty() ")
            // Every purchase is forwarded without filtering on purchaseState.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                for (purchase in purchases) {
                    Logger.d("GooglePayHelper   ----->  purchaseState:${purchase.purchaseState}   originalJson:${purchase.originalJson}")
                    purchaseListener?.invoke(
                        JsonUtils.toJson(PurchaseBean(purchase.originalJson, purchase.signature)),
                        purchase.purchaseToken
                    )
                }
            } else {
                Logger.d("GooglePayHelper   -----> billingResult.responseCode ")
                // Reached only when purchases are present but the result is not OK; a toast is
                // shown for each listed code.
                when (billingResult.responseCode) {
                    BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> ToastUtils.show(App.instance, "billing unavailable")
                    BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> ToastUtils.show(App.instance, "service unavailable")
                    BillingClient.BillingResponseCode.SERVICE_TIMEOUT -> ToastUtils.show(App.instance, "service timeout")
                    BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> ToastUtils.show(App.instance, "feature not supported")
                    BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> ToastUtils.show(App.instance, "service disconnected")
                    BillingClient.BillingResponseCode.USER_CANCELED -> ToastUtils.show(App.instance, "user canceled")
                    BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> ToastUtils.show(App.instance, "item unavailable")
                    BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> ToastUtils.show(App.instance, "item already_owned")
                    BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> ToastUtils.show(App.instance, "item not owned")
                }
            }
        }
    }

    private val billingStateListener = object : BillingClientStateListener {

        override fun onBillingSetupFinished(billingResult: BillingResult) {
            Logger.d("GooglePayHelper   -----> onBillingSetupFinished:${billingResult.responseCode} ")
            // Cancels the reconnection job for any result code, including failed setups.
            job.cancel()
        }

        override fun onBillingServiceDisconnected() {
            Logger.d("GooglePayHelper   -----> onBillingServiceDisconnected")
            job.start()
        }
    }

    fun startConnection() {
        Logger.d("GooglePayHelper   -----> startConnection ")
        // A null client makes this comparison false, so no connection is attempted before init or
        // after destroy.
        if (billingClient?.isReady == false) {
            billingClient?.startConnection(billingStateListener)
        }
    }

    /**
     * 获取skuDetails
     */
    private fun querySkuDetails(skuList: List<String>) {
        Logger.d("GooglePayHelper   -----> findSkuDetails")
        // When the client is not ready, no query runs and skuDetailsListener is not called.
        if (billingClient?.isReady == true) {
            // The extra id is appended to a copy, which leaves the caller's list unchanged.
            val temp = mutableListOf<String>()
            temp.addAll(skuList)
            temp.add("xxx")
            val skuDetailsParams = SkuDetailsParams.newBuilder()
            skuDetailsParams
                .setSkusList(temp)
                .setType(BillingClient.SkuType.INAPP)
            billingClient?.querySkuDetailsAsync(skuDetailsParams.build()) { billingResult, skuDetailsList ->
                onSkuDetailsResponse(billingResult, skuDetailsList)
            }
        }
    }

    private fun onSkuDetailsResponse(
        billingResult: BillingResult,
        skuDetailsList: MutableList<SkuDetails>?
    ) {
        Logger.d("GooglePayHelper   -----> get billing result ---> ${billingResult.responseCode}   ${billingResult.debugMessage}")

        // An OK result with a null list is also reported as an empty list.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
            skuDetailsListener?.invoke(skuDetailsList)
        } else {
            skuDetailsListener?.invoke(emptyList())
        }
    }

    /**
     * 获取skuDetails
     */
    fun getGoldProductIds(
        productIds: List<String>,
        noPurchases: (() -> Unit)? = null
    ): GooglePayHelper {
        Logger.d("GooglePayHelper   -----> getGoldProductIds")
        // When the client is not ready, this calls the noPurchases argument, not
        // noPurchasesListener.
        if (billingClient?.isReady == true) {
            querySkuDetails(productIds)
        } else {
            noPurchases?.invoke()
        }
        // Returns the helper so that calls can be chained.
        return this
    }

    /**
     * 处理购买的商品
     */
    fun consumePurchase(purchaseToken: String, number: Int) {
        Logger.d("GooglePayHelper   -----> handlePurchase")
        // Pass 0 on the first call; each response adds 1 before deciding whether to retry.
        val consumeParams: ConsumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()
        billingClient?.consumeAsync(consumeParams) { billingResult, outToken ->
            onConsumeResponse(number + 1, purchaseToken, billingResult, outToken)
        }
    }

    fun launchPurchaseFlow(activity: Activity, skuDetail: SkuDetails): GooglePayHelper {
        Logger.d("GooglePayHelper   -----> recharge ")
        val flowParams = BillingFlowParams.newBuilder()
            .setSkuDetails(skuDetail)
            .build()
        // The returned result is ignored; the outcome arrives through purchasesUpdatedListener and
        // onPurchasesUpdated.
        billingClient?.launchBillingFlow(activity, flowParams)
        return this
    }

    fun setSkuDetailsListener(listener: (List<SkuDetails>) -> Unit): GooglePayHelper {
        skuDetailsListener = listener
        return this
    }

    fun setOnNoPurchases(action: () -> Unit): GooglePayHelper {
        noPurchasesListener = action
        return this
    }

    /**
     * 设置从谷歌返回的购买的信息的监听器
     */
    fun setPurchaseListener(action: (productInfo: String, nameSpace: String) -> Unit): GooglePayHelper {
        // The second argument passed to action is the purchase token.
        purchaseListener = action
        return this
    }

    /**
     * 销毁
     */
    fun destroy() {
        Logger.d("GooglePayHelper   -----> destroy")
        // The connection is ended before the reference is dropped, so the client is not left
        // connected once the reference is null.
        billingClient?.endConnection()
        billingClient = null
        purchaseListener = null
        skuDetailsListener = null
        job.cancel()
    }

    companion object {
        /**
         * Kotlin's lazy is synchronized by default, so concurrent callers of getInstance get the
         * same instance.
         */
        private val instanceHolder = lazy {
            GooglePayHelper()
        }

        fun getInstance(): GooglePayHelper {
            return instanceHolder.value
        }
    }

}
