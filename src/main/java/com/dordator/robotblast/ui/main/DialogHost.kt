/*
 * Renders the app-level dialogs from one snapshot of the global view model's state, plus the login
 * flag in MainUiStates. Each check is independent, so more than one dialog can be composed in the
 * same pass. Most callbacks send a ViewAction back to the view model, but the game ad writes
 * mutableState itself. GameAdDialog draws the ad image with a close button pinned to its corner.
 */
package com.dordator.robotblast.ui.main

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import unnamed.AppContextHolder
import com.dordator.robotblast.base.bean.game.GameAdInfo
import unnamed.AuthErrorDialog
import unnamed.CheatErrorDialog
import unnamed.CloseButton
import unnamed.ComposeWidgets
import unnamed.CongratulationDialog
import unnamed.Dialogs
import unnamed.MainUiStates
import unnamed.PrivacyPolicyDialog
import unnamed.UpgradeAppDialog
import unnamed.UpgradeDialog
import unnamed.UserDialog
import unnamed.ViewAction
import unnamed.clickableArea
import unnamed.openUrl

/**
 * Shows the dialog that the global state asks for: the update prompt, the auth error with retry,
 * the cheat and account errors (1, 2, 4, 5), the privacy consent (3), the bind result, the login
 * prompt, the game ad and the reward popup.
 */
@Composable
fun DialogHost() {
    val viewModel = AppContextHolder.globalViewModel()
    val state = viewModel.observeState.value

    state.update?.let { update ->
        UpgradeAppDialog(isForced = update.force) { viewModel.dispatchAction(ViewAction.ClearDialog) }
    }
    // Shown only when an error exists and its isShow flag is set; retrying dispatches Reset.
    state.authError?.takeIf { it.isShow }?.let { error ->
        AuthErrorDialog(error.message, error.code) { viewModel.dispatchAction(ViewAction.Reset) }
    }
    // Code 3 gives the privacy dialog, 1, 2, 4 and 5 give the cheat dialog, and any other code
    // gives nothing. Both privacy answers set the code back to 0.
    when (val code = state.errorCode.code) {
        // Agreeing stores the consent (SetPrivacyAgreed writes it), which starts the ad SDKs.
        3 -> PrivacyPolicyDialog(
            onAgreeCallback = {
                viewModel.dispatchAction(ViewAction.SetPrivacyAgreed(true))
                viewModel.dispatchAction(ViewAction.SetErrorCode(0))
            },
            onDisAgreeCallback = { viewModel.dispatchAction(ViewAction.SetErrorCode(0)) }
        )
        1, 2, 4, 5 -> CheatErrorDialog(errorType = code)
    }
    // The countdown shows only when openFailed is set, with the dialog's code passed as the count;
    // dismissing sets the dialog state to null.
    state.dialog?.let { dialog ->
        UpgradeDialog(showCountdown = dialog.openFailed, count = dialog.code) {
            viewModel.dispatchAction(ViewAction.SetDialogState(null))
        }
    }
    if (MainUiStates.showLoginPrompt.value) {
        UserDialog { MainUiStates.showLoginPrompt.value = false }
    }
    // An ad without an image URL is skipped. Dismissing copies the current state with ad cleared
    // straight into mutableState, with no ViewAction.
    state.ad?.takeIf { it.adUrl != null }?.let { ad ->
        GameAdDialog(ad) { viewModel.mutableState.value = viewModel.mutableState.value.copy(ad = null) }
    }
    // Composed on every pass, with no condition here.
    CongratulationDialog()
}

/**
 * The game ad from /game/ad/getAd: its image opens jumpUrl, the close button dismisses it.
 */
@Composable
fun GameAdDialog(ad: GameAdInfo, onDismissRequest: () -> Unit) {
    val context = LocalContext.current
    Dialogs(onDismissRequest = onDismissRequest) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // This inner Box takes the image's 300x400dp size, so the close button sits in the
            // image's top-end corner. It is drawn after the image, so it stays on top.
            Box {
                ComposeWidgets.image(
                    painter = rememberAsyncImagePainter(model = ad.adUrl),
                    modifier = Modifier
                        .width(300.dp)
                        .height(400.dp)
                        .clickableArea { openUrl(context, ad.jumpUrl) }
                )
                CloseButton(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(8.dp)
                        .size(30.dp)
                        .clickableArea { onDismissRequest() }
                )
            }
        }
    }
}
