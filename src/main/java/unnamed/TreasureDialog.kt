/*
 * Builds a full-screen treasure chest dialog whose parts appear in a timed sequence and whose main
 * button starts an ad-based reward claim. TreasureDialog sends IdleState to the TreasureViewModel,
 * then flips three remembered flags that drive AnimatedVisibility blocks for the banner, its frame
 * and the action area. The button's look and its tap handling come from one claimable value read
 * from the view model's UI state. A rewarded ad sends LoadedState, and a non-null error shows a
 * retry dialog that sends ErrorState or LoadedState. TreasureGold and FlashAnim are looping
 * animations, and ButtonAction draws the button for either state.
 */
package unnamed

import android.content.Context
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.hilt.navigation.compose.hiltViewModel
import com.dordator.robotblast.R
import com.dordator.robotblast.app.App
import com.dordator.robotblast.ui.treasure.TreasureViewModel
import kotlinx.coroutines.delay

@Composable
fun TreasureDialog(
    viewModel: TreasureViewModel = hiltViewModel(),
    context: Context = LocalContext.current,
    onDismissListener: () -> Unit
) {
    // These flags only move from false to true here; because they live in remember, they reset to
    // false only if the dialog leaves composition and is composed again.
    var showPanel by remember { mutableStateOf(false) }
    var showFrame by remember { mutableStateOf(false) }
    var showContent by remember { mutableStateOf(false) }

    // Keyed on Unit, so the sequence runs once per entry into composition and is cancelled if the
    // dialog leaves early. The delays add up, so the banner appears at 300 ms, the frame at 600 ms
    // and the content at 700 ms.
    LaunchedEffect(Unit) {
        // IdleState is sent before the first delay, so the view model gets it as soon as the
        // dialog is composed, ahead of any animation.
        viewModel.onAction(TreasureChestAction.IdleState)

        delay(300)
        showPanel = true

        delay(300)
        showFrame = true  // hiện khung header + footer, trễ thêm 0.3s

        delay(100)
        showContent = true
    }

    // paint comes before padding in the chain, so the background covers the full screen including
    // the top inset, while the children are laid out below the inset.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .paint(painterResource(R.drawable.bg_border_round), contentScale = ContentScale.FillBounds)
            .padding(top = App.instance.topInset.dp)
    ) {
        // Each ref is used by exactly one child below; header and footer are positioned relative
        // to banner rather than to the parent.
        val (pop, header, footer, banner, content, btnClose) = createRefs()

        Image(
            painter = painterResource(id = R.drawable.bg_treasure),
            contentDescription = null,
            modifier = Modifier
                .width(360.dp)
                .height(210.dp)
                .constrainAs(pop) {
                    // Measured from the padded top, so the image sits 90 dp below the inset, not
                    // below the screen edge.
                    top.linkTo(parent.top, margin = 90.dp)
                }
        )

        CloseButton(
            modifier = Modifier
                .size(30.dp)
                .constrainAs(btnClose) {
                    // Pins the 30 dp close button to the top end corner; tapping it only calls
                    // onDismissListener and sends nothing to the view model.
                    top.linkTo(parent.top, margin = 18.dp)
                    end.linkTo(parent.end, margin = 15.dp)
                }
                .clickableArea { onDismissListener() }
        )

        // --- Khung header (hiện sau 0.6s) ---
        androidx.compose.animation.AnimatedVisibility(
            visible = showFrame,
            modifier = Modifier.constrainAs(header) {
                // Linking the header to the banner's top keeps it moving with the banner, which is
                // centered in the parent.
                top.linkTo(banner.top)
                centerHorizontallyTo(parent)
            },
            enter = fadeIn(animationSpec = tween(600))
        ) {
            TreasureParts.header()
        }

        // --- Banner trượt xuống (hiện sau 0.3s) ---
        androidx.compose.animation.AnimatedVisibility(
            visible = showPanel,
            modifier = Modifier.constrainAs(banner) {
                centerHorizontallyTo(parent)
                centerVerticallyTo(parent)
            },
            enter = slideInVertically(
                animationSpec = spring(
                    dampingRatio = 0.4f,
                    stiffness = Spring.StiffnessMedium
                )
            )
        ) {
            TreasureParts.banner()
        }

        // --- Footer (hiện cùng lúc khung header) ---
        androidx.compose.animation.AnimatedVisibility(
            visible = showFrame,
            modifier = Modifier.constrainAs(footer) {
                // The footer's bottom edge is tied to the banner's top and its start edge to the
                // banner's start, so it follows the banner's position on every screen size.
                bottom.linkTo(banner.top, margin = (-5).dp)
                start.linkTo(banner.start, margin = (-36).dp)
            },
            enter = fadeIn(animationSpec = tween(600))
        ) {
            TreasureParts.footer()
        }

        androidx.compose.animation.AnimatedVisibility(
            visible = showContent,
            modifier = Modifier.constrainAs(content) {
                centerHorizontallyTo(parent)
                // A bias of 0.85 puts the free vertical space 85/15 above and below. For example,
                // with a 1000 dp parent and a 118 dp button, the top lands at about 0.85 × 882 ≈
                // 750 dp.
                centerVerticallyTo(parent, bias = 0.85f)
            },
            enter = fadeIn(animationSpec = tween(300)) + slideInVertically(
                initialOffsetY = { it }
            )
        ) {
            // Rebuilt whenever isLoading (cooldown over) or isDialogVisible (request running)
            // changes. It is true only when a claim is allowed and no request is running.
            val claimable by remember(viewModel.getUiState().value.isLoading, viewModel.getUiState().value.isDialogVisible) {
                derivedStateOf {
                    viewModel.getUiState().value.isLoading && !viewModel.getUiState().value.isDialogVisible
                }
            }
            // Passing the same claimable value keeps the button's drawing and its tap handling in
            // agreement.
            ButtonAction(
                modifier = Modifier.clickableArea {
                    // A tap does nothing if the dialog is not claimable or no activity is found.
                    // LoadedState is sent only when onRewarded is called.
                    if (claimable) {
                        val activity = findActivity(context)
                        if (activity != null) {
                            AdDialogs.show(
                                activity, onRewarded = { viewModel.onAction(TreasureChestAction.LoadedState) }
                            )
                        }
                    }
                },
                claimable = claimable,
                viewModel = viewModel
            )
        }

        // Shown whenever error is non-null. It is declared last, so it draws above the other
        // children, and it has no constraints. Cancel sends ErrorState and retry sends
        // LoadedState.
        viewModel.getUiState().value.error?.let {
            // The error's code is passed through for display, and both callbacks route back
            // through onAction, so the view model decides whether the error is cleared.
            RetryContentDialog(
                errorCode = it.code,
                onDismissCallback = { viewModel.onAction(TreasureChestAction.ErrorState) },
                onRetryCallBack = { viewModel.onAction(TreasureChestAction.LoadedState) }
            )
        }
    }
}

@Composable
fun TreasureGold() {
    // The transition is remembered, so the offset keeps looping across recompositions instead of
    // restarting.
    val infiniteTransition = rememberInfiniteTransition()
    // With RepeatMode.Reverse, one 0 to 20 to 0 cycle takes 2000 ms.
    val animatedOffsetY by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 20f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000, easing = FastOutLinearInEasing),
            repeatMode = RepeatMode.Reverse
        )
    )

    Image(
        contentScale = ContentScale.FillWidth,
        painter = painterResource(R.drawable.ic_gold),
        contentDescription = null,
        modifier = Modifier
            .width(61.dp)
            .height(53.dp)
            .graphicsLayer {
                // translationY is in pixels, so the 20-unit bob covers a different physical
                // distance depending on screen density, and it does not affect layout.
                translationY = animatedOffsetY // Áp dụng chuyển động
            }
    )
}

@Composable
fun FlashAnim() {
    val infiniteTransition = rememberInfiniteTransition()
    // The alpha pulses between 0.5 and 1 and back, with each direction taking 1000 ms, so the
    // image never fully disappears.
    val alpha by infiniteTransition.animateFloat(
        initialValue = 0.5f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000),
            repeatMode = RepeatMode.Reverse
        )
    )

    Image(
        painter = painterResource(id = R.drawable.bg_button_flash),
        contentDescription = null,
        modifier = Modifier
            .width(223.dp)
            .height(136.dp)
            .graphicsLayer { this.alpha = alpha } // Chỉ áp dụng alpha ở đây
    )
}

@Composable
fun ButtonAction(
    modifier: Modifier,
    claimable: Boolean,
    viewModel: TreasureViewModel
) {
    // The caller's modifier comes first, so its click handler applies to the full 198 × 118 dp
    // area that is painted below.
    Box(
        modifier = modifier
            .width(198.dp)
            .height(118.dp)
            .paint(
                painter = painterResource(
                    id = if (claimable) R.drawable.bg_tryagain
                    else R.drawable.bg_button_play
                ),
                contentScale = ContentScale.FillWidth
            ),
        contentAlignment = Alignment.Center
    ) {
        // A claimable button shows the reward icon and the offline-coin label. Otherwise it shows
        // whatever message the view model currently holds.
        if (claimable) {
            Row(
                modifier = Modifier.padding(bottom = 4.dp),
                verticalAlignment = Alignment.Top
            ) {

                // ---- Icon nhỏ ----
                androidx.compose.foundation.Image(
                    painter = androidx.compose.ui.res.painterResource(R.drawable.reward),
                    contentDescription = null,
                    modifier = Modifier
                        .width(29.dp)
                        .height(25.dp)
                )

                // ---- Text nhỏ ----
                Text(
                    text = androidx.compose.ui.res.stringResource(id = R.string.get_offline_coin),
                    modifier = Modifier
                        .padding(start = 5.dp)
                        .align(Alignment.Bottom),
                    color = AppColors.rewardText,
                    fontSize = 16.sp
                )
            }

        } else {
            // Reading getMessage().value here means the label recomposes when that state changes.
            Text(
                text = viewModel.getMessage().value,
                color = AppColors.messageText,
                fontSize = 18.sp
            )
        }

        // When isDialogVisible is true, claimable is false, so the overlay sits on top of the
        // message text, not the reward row.
        if (viewModel.getUiState().value.isDialogVisible) {
            LoadLottie(modifier = Modifier.align(Alignment.Center), false)
        }
    }
}
