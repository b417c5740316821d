/*
 * Hosts the home screen and its pop-up dialogs in one nested navigation graph, and drives the
 * lucky-draw wheel spin. HomePage wraps HomeNavHost in a padded box and supplies a default
 * controller and view model. HomeNavHost watches the lucky-draw view model's state and animates a
 * shared rotation value. That value is passed into LuckyDrawDialog so the dialog renders the spin.
 * Each dialog closes by popping the back stack, and some also clear a visibility flag in
 * MainUiStates.
 */
package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog
import androidx.navigation.compose.rememberNavController
import com.dordator.robotblast.ui.luckydraw.LuckyDrawDialog
import com.dordator.robotblast.ui.luckydraw.LuckyDrawViewModel
import com.dordator.robotblast.ui.main.action.TopBarAction
import com.dordator.robotblast.ui.main.viewmodel.TopBarViewModel
import androidx.navigation.compose.NavHost

@Composable
fun HomeNavHost(
    topBarViewModel: TopBarViewModel,
    navHostController: NavHostController,
    luckyDrawViewModel: LuckyDrawViewModel,
    onClickCallback: (route: String, toProps: String, isFromGameShop: Any) -> Unit
) {
    // Rotation in degrees, shared between the effect below and LuckyDrawDialog; it starts at 0.
    val angleAnimatable = remember { Animatable(0f) }
    val uiState by remember { luckyDrawViewModel.uiState }
    val luckyDrawInfo by remember {
        luckyDrawViewModel.luckyDrawState
    }
    // Restarts whenever showReward or rewardItemId changes, which cancels any spin still running.
    LaunchedEffect(uiState.showReward, uiState.rewardItemId) {
        // 动画，指定奖品

        val wonItem = luckyDrawInfo.items.find { it.itemId == uiState.rewardItemId }
        // If no item matches the reward id, index is -1 and the wheel does not spin.
        val index = luckyDrawInfo.items.indexOf(wonItem)
        if (index != -1 && uiState.showReward) {
            // This assumes eight equal slots of 45 degrees. For index 2: 360 - 90 = 270, and
            // adding six full turns gives a target of 2430.
            val degree = 360f - index * (360f / 8)
            val targetValue = degree + 6 * 360f
            // animateTo suspends for the 3500 ms ease-out, so the lines after it run only once the
            // spin has finished.
            angleAnimatable.animateTo(
                targetValue = targetValue,
                animationSpec = tween(3500, 0, FastOutSlowInEasing)
            )
            // If the effect restarts, its coroutine is cancelled, so an interrupted spin never
            // reaches this block.
            if (!angleAnimatable.isRunning) {
                wonItem?.let {
                    MainUiStates.flagState.setState(
                        true,//是否点击抽奖
                        wonItem.type,//选中的道具类型
                        wonItem.number//道具数量
                    )
                }
                // Dispatching Result may change the effect keys and rerun the effect, but the
                // index and showReward guard stops a second spin when showReward is false.
                luckyDrawViewModel.onAction(LuckyDrawAction.StartCountdown)
                luckyDrawViewModel.onAction(LuckyDrawAction.Result(false, -1))
                // Reduces the angle to its visible value, for example 2430 % 360 = 270. The next
                // spin then starts from the same on-screen position, and the value stays bounded.
                angleAnimatable.snapTo(angleAnimatable.value % 360)
            }
        }
    }

    NavHost(
        navHostController,
        "home",
        modifier = Modifier.fillMaxSize()
    ) {
        composable("home") { // 主页
            HomeUI(navHostController, luckyDrawViewModel)
        }
        dialog(
            "lucky_draw",
            dialogProperties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = true)
        ) { // 幸运大抽奖弹窗
            DialogContainer {
                LuckyDrawDialog(
                    luckyViewModel = luckyDrawViewModel,
                    anim = angleAnimatable
                ) {
                    // Pops the dialog first, then clears the flag that tracks whether the lucky
                    // draw is visible.
                    navHostController.popBackStack()
                    MainUiStates.luckyDrawVisible.value = false
                }
            }
        }

        dialog(
            "sign_in",
            dialogProperties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = true)
        ) { // 签到
            DialogContainer {
                SignDialog { navHostController.popBackStack() }
            }
        }

        dialog(
            "treasure",
            dialogProperties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = true)
        ) { // 宝箱
            DialogContainer {
                TreasureDialog { navHostController.popBackStack() }
            }
        }

        // Unlike the other dialogs, this one uses the default DialogProperties.
        dialog("play") {
            DialogContainer {
                StartGameDialog(
                    onDismissCallback = { navHostController.popBackStack() },
                    openStoreCallback = {
                        navHostController.popBackStack()
                        onClickCallback("shop", "?toProps=", "prop")
                    }
                )
            }
        }

        // Keeps the platform default width, because only decorFitsSystemWindows is set.
        dialog(
            "unlock_gold_shop",
            dialogProperties = DialogProperties(decorFitsSystemWindows = true)
        ) {
            DialogContainer {
                UnlockGoldShopDialog(
                    onDismissCallback = {
                        navHostController.popBackStack()
                        MainUiStates.unlockGoldVisible.value = false
                    },
                    onLoginClick = {
                        topBarViewModel.dispatch(TopBarAction.ToggleUserDialog(true))
                    },
                    onLuckyDrawClick = {
                        NavigationHelper.navigate(navHostController, "lucky_draw")
                    },
                    onGameLevelClick = {
                        NavigationHelper.navigate(navHostController, "play")
                    }
                )
            }
        }
    }
}

/**
 * By default, creates its own nested NavController and gets the view model from Hilt.
 */
@Composable
fun HomePage(
    topBarViewModel: TopBarViewModel,
    homeNavHostController: NavHostController = rememberNavController(),
    luckyDrawViewModel: LuckyDrawViewModel = hiltViewModel(),
    onClickCallback: (route: String, toProps: String, isFromGameShop: Any) -> Unit
) {
    Box(
        modifier = Modifier
            .padding(top = 3.dp)
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        HomeNavHost(
            topBarViewModel = topBarViewModel,
            navHostController = homeNavHostController,
            luckyDrawViewModel = luckyDrawViewModel,
            onClickCallback = { route, toProps, isGameShop ->
                onClickCallback(route, toProps, isGameShop)
            })
    }
}
