/*
 * Holds the app-wide screen state as one immutable value that changes only by copying.
 */
package unnamed

import com.dordator.robotblast.base.bean.game.GameAdInfo
import com.dordator.robotblast.base.bean.user.User

/**
 * The global UI state (MGlobalViewModel, also MainUiStates.uiState).
 */
data class UiState(
    val privacyAgreed: Boolean = false,
    val ad: GameAdInfo? = null,
    val update: UpdateInfo? = null,
    val payload: Payload? = null,
    val authError: AuthError? = null,
    val errorCode: ErrorState = ErrorState(),
    val dialog: DialogState? = null,
    val loading: Boolean = false,
    val user: User? = null,
    val isStartPay: Boolean = false,
    val isShowing: Boolean = false,
    val isFirstImgError: Boolean = false,
    val isSecondImgError: Boolean = false,
    val showDialog: Boolean = false,
    val dismissed: Boolean = false
) {
    /**
     * Only dismissed and showDialog change; showDialog is true just when recreate is true and
     * clear is false, so (recreate=true, clear=true) gives false.
     */
    fun copyWithFlags(dismissed: Boolean, clear: Boolean, recreate: Boolean): UiState =
        copy(dismissed = dismissed, showDialog = recreate && !clear)
}
