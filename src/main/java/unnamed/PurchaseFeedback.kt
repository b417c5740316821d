/*
 * onPurchaseSuccess only plays AudioManager's reward sound and does nothing else.
 */
package unnamed

import com.dordator.robotblast.util.AudioManager

object PurchaseFeedback {
    fun onPurchaseSuccess() {
        AudioManager.playReward()
    }
}
