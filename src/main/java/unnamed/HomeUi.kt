/*
 * Builds the home screen. On entry, LaunchedEffects keyed on shared HomeUiState flags run one-time
 * loading for three view models and route to other destinations. A ConstraintLayout places a
 * header image, entry tiles, an animated chest, a play button and a level label. Each tile is
 * drawn by ImagesAndText, which stacks an image, a caption, and optional tip and badge overlays
 * driven by lambdas. Most clicks navigate by route string through NavigationHelper. isVisible
 * starts false and is set true by the first effect, which starts the enter animations.
 */
package unnamed

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.dordator.robotblast.R
import com.dordator.robotblast.ui.home.HomeViewModel
import com.dordator.robotblast.ui.luckydraw.LuckyDrawViewModel
import com.dordator.robotblast.ui.sign.viewmodel.SignInViewModel
import com.dordator.robotblast.ui.treasure.TreasureViewModel
import kotlinx.coroutines.delay

@Composable
fun HomeUI(
    navHostController: NavHostController,
    luckyDrawViewModel: LuckyDrawViewModel,
    homeViewModel: HomeViewModel = hiltViewModel(),
    signInViewModel: SignInViewModel = hiltViewModel(),
    treasureViewModel: TreasureViewModel = hiltViewModel(),
) {
    // Starts false so the AnimatedVisibility blocks below play their enter transitions once the
    // first effect flips it. remember keeps the value across recompositions, but it resets when
    // HomeUI leaves composition and comes back.
    val isVisible = remember { mutableStateOf(false) }

    // Keyed on the trigger value, so this runs on each entry into composition and whenever
    // firstLaunchTrigger changes. Loading runs only when both homeViewModel.firstLaunch and the
    // trigger are true. Clearing firstLaunch afterwards keeps later runs from repeating it while
    // this view model instance lives. isVisible is set true on every run either way.
    LaunchedEffect(HomeUiState.firstLaunchTrigger.value) {
        if (homeViewModel.firstLaunch && HomeUiState.firstLaunchTrigger.value) {
            luckyDrawViewModel.onAction(LuckyDrawAction.Load)
            signInViewModel.dispatch(SignInState.Idle)
            treasureViewModel.onAction(TreasureChestAction.IdleState)
            homeViewModel.firstLaunch = false
        }
        isVisible.value = true
    }

    // Reruns when goldShopTrigger changes and navigates to unlock_gold_shop after 500 ms only if
    // the flag became true. If the key changes during the delay, the coroutine is cancelled and no
    // navigation happens.
    LaunchedEffect(HomeUiState.goldShopTrigger.value) {
        if (HomeUiState.goldShopTrigger.value) {
            delay(500)
            NavigationHelper.navigate(navHostController, "unlock_gold_shop")
        }
    }

    // Same pattern as the effect above, with a 200 ms pause before opening lucky_draw. This effect
    // doesn't reset the flag; only the homeTrigger effect clears it.
    LaunchedEffect(HomeUiState.luckyDrawTrigger.value) {
        if (HomeUiState.luckyDrawTrigger.value) {
            delay(200)
            NavigationHelper.navigate(navHostController, "lucky_draw")
        }
    }

    // Navigates home, then clears both route flags. Their effects then rerun with false and do
    // nothing.
    LaunchedEffect(HomeUiState.homeTrigger.value) {
        if (HomeUiState.homeTrigger.value) {
            NavigationHelper.navigate(navHostController, "home")
            HomeUiState.luckyDrawTrigger.value = false
            HomeUiState.goldShopTrigger.value = false
        }
    }

    // Children are placed only through their constrainAs links. Any child whose ref comes from an
    // inline createRef() can't be anchored to by its siblings.
    ConstraintLayout(
        modifier = Modifier.fillMaxSize()
    ) {

        // luckyDrawRef anchors the sign-in and treasure entries. giftRef is only bound when the
        // webId check below passes.
        val (luckyDrawRef, giftRef) = createRefs()

        // Header image, 264×216 dp, pinned to the top and 57 dp in from the start edge.
        ComposeWidgets.image(painter = painterResource(R.drawable.home_top_image),
            modifier = Modifier
                .width(264.dp)
                .height(216.dp)
                .constrainAs(createRef()) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start, margin = 57.dp)
                })

        // Lucky draw tile at the top-start corner; its ref anchors the sign-in and treasure tiles.
        // showTip is a lambda, so the state is read inside ImagesAndText when it composes.
        ImagesAndText(
            painterResource(R.drawable.home_lucky_draw_tile),
            stringResource(R.string.home_lucky_draw),
            showTip = { HomeUiState.luckyDrawTip.value },
            modifier = Modifier
                .constrainAs(luckyDrawRef) {
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                }
                .clickableArea {
                    NavigationHelper.navigate(navHostController, "lucky_draw")
                }
        )

        // Shares its top with the lucky draw tile but sits against the end edge, forming the first
        // row.
        ImagesAndText(
            painterResource(R.drawable.home_sign_in_tile),
            stringResource(R.string.home_sign_in),
            showTip = { HomeUiState.signInTip.value },
            modifier = Modifier
                .constrainAs(createRef()) {
                    top.linkTo(luckyDrawRef.top)
                    end.linkTo(parent.end)
                }
                .clickableArea {
                    NavigationHelper.navigate(navHostController, "sign_in")
                }
        )

        // Starts the second row, 9 dp below the lucky draw tile's bottom, against the start edge.
        ImagesAndText(
            painterResource(R.drawable.home_treasure_tile),
            stringResource(R.string.home_treasure),
            showTip = { HomeUiState.treasureTip.value },
            modifier = Modifier
                .constrainAs(createRef()) {
                    start.linkTo(parent.start)
                    top.linkTo(luckyDrawRef.bottom, 9.dp)
                }
                .clickableArea {
                    NavigationHelper.navigate(navHostController, "treasure")
                }
        )

        // Local alias for the same object; the gift tile's lambdas read GameHudState directly.
        val gameHud = GameHudState

        // A webId of -1 leaves this entry out of the layout.
        if (gameHud.webId.value != -1) {
            // The gift tile never shows a tip. Its badge follows isActivated, the same flag the
            // click branch tests.
            ImagesAndText(
                painterResource(R.drawable.home_gift_tile),
                stringResource(R.string.home_gift),
                showTip = { false },
                showBadge = { GameHudState.isActivated.value },
                modifier = Modifier
                    .constrainAs(giftRef) {
                        end.linkTo(parent.end)
                        top.linkTo(luckyDrawRef.bottom, 9.dp)
                    }
                    .clickableArea {
                        // Once activated, the shop is opened through an event rather than by
                        // navigating.
                        if (GameHudState.isActivated.value) {
                            EventDispatcher.getInstance().post(AppEvent.OpenShopEvent(ShopRequest(false)))
                        } else {
                            NavigationHelper.navigate(navHostController, "unlock_gold_shop")
                        }
                    }
            )
        }

        // The chest is centred horizontally with a 0.55 vertical bias, putting it slightly below
        // centre. It fades in over 600 ms while sliding up from one full own height below
        // (initialOffsetY = { it }). The 0.4 damping ratio makes the spring overshoot and bounce
        // before settling.
        AnimatedVisibility(
            modifier = Modifier.constrainAs(createRef()) {
                centerHorizontallyTo(parent)
                centerVerticallyTo(parent, 0.55f)
            },
            visible = isVisible.value,
            enter = fadeIn(tween(600), initialAlpha = 0f) +
                    slideInVertically(
                        animationSpec = spring(
                            dampingRatio = 0.4f,
                            stiffness = 1500f
                        ),
                        initialOffsetY = { it }
                    ),
            exit = fadeOut(
                tween(600),
                targetAlpha = 0f
            ) + slideOutVertically {
                it
            },
            content = {
                AnimatedContents.chestContent()
            }
        )

        // Play button at bottom centre, with a 400 ms fade and a default slide from its full
        // height. It shares isVisible with the chest, so both appear together.
        AnimatedVisibility(
            modifier = Modifier.constrainAs(createRef()) {
                centerHorizontallyTo(parent)
                bottom.linkTo(parent.bottom)
            },
            visible = isVisible.value,
            enter = fadeIn(tween(400), initialAlpha = 0f) +
                    slideInVertically(
                        initialOffsetY = { it }
                    ),
            exit = fadeOut(
                tween(400),
                targetAlpha = 0f
            ) + slideOutVertically {
                it
            },
            content = {
                PlayButtonLottie(
                    modifier = Modifier.clickableArea {
                        NavigationHelper.navigate(navHostController, "play")
                    })
            }
        )

        // Joins "Lv." with the level value, so level 3 reads "Lv.3"; centred at the top.
        Text(
            "Lv." + gameHud.level.value,
            modifier = Modifier
                .constrainAs(createRef()) {
                    top.linkTo(parent.top)
                    centerHorizontallyTo(parent)
                },
            color = Color.White,
            fontSize = 20.sp
        )

    }
}

/**
 * Draws one entry tile: an image, a caption over the image's lower part, a tip at the top end and
 * a badge at the bottom end. Both lambdas are called while this function composes, so any state
 * they read recomposes the tile when it changes.
 */
@Composable
fun ImagesAndText(
    painter: Painter,
    nameStr: String,
    showTip: () -> Boolean,
    showBadge: () -> Boolean = { false },
    modifier: Modifier
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Image is 67×50 dp and bottom-aligned; the 6 dp top padding leaves room above it for the
        // tip overlay.
        ComposeWidgets.image(
            painter = painter,
            modifier = Modifier
                .padding(top = 6.dp)
                .width(67.dp)
                .height(50.dp)
                .align(Alignment.BottomCenter)
        )

        // The 43×12 dp caption box sits 3.5 dp up from the bottom, so the name is drawn over the
        // image's lower edge.
        Box(
            modifier = Modifier
                .padding(bottom = 3.5.dp)
                .width(43.dp)
                .height(12.dp)
                .align(Alignment.BottomCenter),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = nameStr,
                fontSize = 10.sp,
                color = AppColors.labelColor
            )
        }

        // requiredHeight fixes this box at 21 dp even if the parent's constraints differ. The tip
        // animates in at its top-end corner.
        Box(
            modifier = Modifier
                .requiredHeight(21.dp)
                .align(Alignment.TopEnd),
            contentAlignment = Alignment.TopStart
        ) {
            AnimatedVisibility(
                modifier = Modifier.align(Alignment.TopEnd),
                visible = showTip(),
                content = {
                    AnimatedContents.topEndContent()
                }
            )
        }

        // The badge shows while showBadge returns true. Its default of false hides it for tiles
        // that don't pass one.
        AnimatedVisibility(
            modifier = Modifier.align(Alignment.BottomEnd),
            visible = showBadge(),
            content = {
                AnimatedContents.bottomEndContent()
            }
        )
    }
}
