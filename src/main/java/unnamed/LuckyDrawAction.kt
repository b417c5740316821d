/*
 * Lists the lucky-draw screen's actions; the ones with no values are singletons, while Draw,
 * CanDraw and Result carry theirs.
 */
package unnamed

sealed class LuckyDrawAction {
    object Load : LuckyDrawAction()
    object StartCountdown : LuckyDrawAction()
    data class Draw(val poolId: Int, val count: Int) : LuckyDrawAction()
    object ClearReward : LuckyDrawAction()
    data class CanDraw(val canDraw: Boolean) : LuckyDrawAction()
    data class Result(val showReward: Boolean, val itemId: Int) : LuckyDrawAction()
}
