/*
 * Offers one shared instance whose notifyOpened calls AudioManager.playReward.
 */
package unnamed

import com.dordator.robotblast.util.AudioManager

class ChestOpenNotifier {
    fun notifyOpened() {
        AudioManager.playReward()
    }

    companion object {
        val instance = ChestOpenNotifier()
    }
}
