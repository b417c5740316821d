package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.StateFlow

/**
 * 共有の開始・停止を制御するインターフェイス。
 *
 * sharingCommand 関数は、購読者数を発行する [StateFlow] を受け、
 * 共有開始または停止するタイミングを示す [SharingCommand] 値の [Flow] を
 * 出力します。
 */
interface SharingStarted {

    fun sharingCommand(subscriptionCount: StateFlow<Int>): Flow<SharingCommand>

    /**
     * 組み込みの [SharingStarted] 実装 ([Eagerly]、[Lazily]、[whileSubscribed]) に
     * アクセスするための Companion です。
     */
    companion object Instance {

        // Defaults are stopTimeout 0 and replayExpiration Long.MAX_VALUE; both are passed
        // unchanged to WhileSubscribed.
        fun whileSubscribed(stopTimeout: Long = 0, replayExpiration: Long = Long.MAX_VALUE): SharingStarted = WhileSubscribed(stopTimeout, replayExpiration)

        // Each property holds one instance that is shared by all callers.
        val Eagerly: SharingStarted = EagerlySharingStarted()

        /**
         * 最初の購読者が現れたときに共有を開始し、
         * その後は購読者がいなくなっても停止しません。
         */
        val Lazily: SharingStarted = LazilySharingStarted()

    }
}
