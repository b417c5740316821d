/*
 * Two singleton actions; being sealed, a when over them is exhaustive.
 */
package unnamed

// 解锁金币商店的操作
sealed class UnlockGoldShopAction {
    object Init : UnlockGoldShopAction()

    object Unlock : UnlockGoldShopAction()
}
