/*
 * Shows a reward popup whenever the shared flag in MainUiStates is set, and clears that flag once
 * the popup has fully faded out. CongratulationDialog keeps a transition state that fades in on
 * first composition. Both the dialog's dismiss and SuccessUi's OK button only set that state's
 * target to false, and the reset waits for the exit to settle. SuccessUi reads the reward type and
 * amount from the same flag value to pick the icon and label. It reveals the OK button after a
 * short delay and may pass the current activity to runActivityAction.
 */
package unnamed

import com.dordator.robotblast.R
import android.app.Activity
import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import kotlinx.coroutines.delay

@Composable
fun CongratulationDialog() {
    // Returning early here is what removes the dialog: after resetState clears the flag, the next
    // recomposition draws nothing.
    if (!MainUiStates.flagState.isFlagSet()) return

    // Starting at false with target true makes the enter fade play on first composition instead of
    // showing the content at once.
    val visible = remember { MutableTransitionState(initialState = false).apply { targetState = true } }

    Dialogs(
        onDismissRequest = {
            visible.targetState = false
        }
    ) {

        // Keyed on both values so the effect reruns as the transition moves. At start the state is
        // not idle (current false, target true), so the flag is not reset before the popup
        // appears. The reset runs only once the exit has settled, idle and hidden.
        LaunchedEffect(visible.isIdle, !visible.currentState) {
            if (visible.isIdle && !visible.currentState) {
                MainUiStates.flagState.resetState()
            }
        }

        // A dismiss starts the fade-out at once while the dialog stays up until the exit finishes.
        AnimatedVisibility(
            visibleState = visible,
            enter = fadeIn(animationSpec = tween(durationMillis = 600, easing = LinearEasing)),
            exit = fadeOut(animationSpec = tween(durationMillis = 600, easing = LinearEasing)),

        ){
            SuccessUi(
                onDismissRequest = {
                    visible.targetState = false
                }
            )
        }

    }

}



@Composable
fun SuccessUi(
    context: Context = LocalContext.current,
    onDismissRequest: () -> Unit
) {
    var okButtonShown by remember {
        mutableStateOf(false)
    }
    // Runs once each time SuccessUi enters composition. If it leaves before the 300 ms pass, the
    // coroutine is cancelled and neither step below runs.
    LaunchedEffect(Unit) {
        delay(300)
        okButtonShown = true
        if (MainUiStates.flagState.value.requiresActivityAction()) {
            // findActivity may yield null, in which case the action is skipped.
            findActivity(context)?.run { runActivityAction(this) }
        }

    }

    ConstraintLayout(
        Modifier.fillMaxSize()
    ) {
        val bg = createRef()

        ComposeWidgets.image(
            painterResource(id = R.drawable.bg_congratulation),
            modifier = Modifier
                .width(360.dp)
                .height(252.dp)
                .constrainAs(bg) {
                    // A bias of 0.4 places the background a little above the vertical middle.
                    centerVerticallyTo(parent, 0.4f)
                }
        )

        val coinNumber = createRef()

        Box(
            modifier = Modifier
                .width(106.dp)
                .height(36.dp)
                .constrainAs(coinNumber) {
                    centerHorizontallyTo(bg)
                    bottom.linkTo(bg.bottom, 43.dp)

                }
                .paint(
                    painterResource(id = R.drawable.bg_congratulation_num),
                    contentScale = ContentScale.FillWidth
                )
                .padding(horizontal = 5.dp)
                .padding(bottom = 5.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = if (MainUiStates.flagState.value.rewardType() == 3 && MainUiStates.flagState.value.rewardAmount() == -30) {
                    stringResource(id = R.string.cash_win)
                } else {
                    "+${MainUiStates.flagState.value.rewardAmount()}"
                },
                color = Color.White,
                fontSize = 20.sp,
            )
        }

        val coin = createRef()

        Box(
            modifier = Modifier
                .size(58.dp)
                .constrainAs(coin) {
                    centerHorizontallyTo(bg)
                    // The number box spans 43 to 79 dp above the background's bottom (43 + 36), so
                    // this icon's bottom at 90 dp leaves an 11 dp gap above it.
                    bottom.linkTo(bg.bottom, 90.dp)
                },
            contentAlignment = Alignment.TopStart
        ) {
            ComposeWidgets.image(
                painterResource(
                    id = when (MainUiStates.flagState.value.rewardType()) {
                        2 -> R.drawable.reward_diamond
                        3 -> R.drawable.reward_energy
                        10001 -> R.drawable.reward_prop_rocket
                        10002 -> R.drawable.reward_prop_bomb
                        10003 -> R.drawable.reward_prop_pinwheel
                        10004 -> R.drawable.reward_prop_hammer
                        10005 -> R.drawable.reward_prop_sword
                        10006 -> R.drawable.reward_prop_magic_cap
                        10007 -> R.drawable.reward_prop_reset
                        else -> R.drawable.reward_gold
                    }
                ),
                modifier = Modifier.fillMaxSize()
            )
        }

        val ok = createRef()

        AnimatedVisibility(
            visible = okButtonShown,
            modifier = Modifier.constrainAs(ok) {
                centerHorizontallyTo(parent)
                top.linkTo(bg.bottom, 55.dp)

            },
            enter = fadeIn(tween(500)) + slideInVertically(
                // Slides the content in vertically
                initialOffsetY = { fullHeight -> fullHeight }
            ),
        ) {
            Box(
                modifier = Modifier
                    .width(194.dp)
                    .height(114.dp)
                    .clickableArea {
                        // Same path as the dialog dismiss: only the transition target changes, so
                        // the fade-out plays before the flag is reset.
                        onDismissRequest()
                    }
                    .paint(
                        painterResource(id = R.drawable.btn_ok_congratulation),
                        contentScale = ContentScale.FillWidth
                    ),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "OK",
                    color = AppColors.buttonTextColor(),
                    fontSize = 20.sp,
                )
            }
        }






    }


}

/**
 * The action a reward popup asks for once its OK button shows: the interstitial ad.
 */
fun runActivityAction(activity: Activity) {
    InterstitialHelper.request().attach(activity)
}
