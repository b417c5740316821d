/*
 * Builds a screen of a title image, a tab strip image and a board, stacked as one packed vertical
 * chain and centred horizontally, with the nested host from awardNavHost drawn inside the board.
 * AwardPage sends Init to the view model once, then reads its UI state to show a loading animation
 * over the board, an animated badge on each tab while its flag is true, and a retry dialog while
 * an error is set. Both AwardRadioItem tabs share the page's NavHostController with the nested
 * host, so a tab click changes the back stack and each tab recomputes its own selected look from
 * it.
 */
package unnamed

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.dordator.robotblast.R

import com.dordator.robotblast.ui.award.viewmodel.AwardViewModel

@Composable
fun AwardPage(
    navController: NavHostController = rememberNavController(),
    awardViewModel: AwardViewModel = hiltViewModel(),
) {
    // Keyed on Unit, so Init goes out once when the page enters composition, not on every
    // recomposition.
    LaunchedEffect(key1 = Unit) {
        awardViewModel.onAction(AwardEvent.Init)
    }

    ConstraintLayout(
        modifier = Modifier.fillMaxSize()
    ) {
        // Read inside the layout content through the State delegate, so any state change
        // recomposes this block and updates loading, badges and the dialog together.
        val uiState by awardViewModel.getUiState()
        val (image, dailyBoard, awardBoard, dailyItem, achievementItem) = createRefs()
        // Packed keeps the three chained elements together with no space between them, while each
        // one's own top link sets its order.
        createVerticalChain(
            image,
            dailyBoard,
            awardBoard,
            chainStyle = ChainStyle.Packed
        )
        ComposeWidgets.image(
            painter = painterResource(id = R.drawable.title_award),
            modifier = Modifier
                .width(292.dp)
                .height(22.dp)
                .constrainAs(image) {
                    centerHorizontallyTo(parent)
                    top.linkTo(parent.top)
                }
        )
        ComposeWidgets.image(
            painter = painterResource(id = R.drawable.button_tap_daily_board),
            modifier = Modifier
                .width(292.dp)
                .height(41.dp)
                .constrainAs(dailyBoard) {
                    centerHorizontallyTo(parent)
                    top.linkTo(image.bottom)
                }
        )
        Box(
            modifier = Modifier
                .width(292.dp)
                .height(425.dp)
                .paint(
                    painterResource(id = R.drawable.board),
                    contentScale = ContentScale.FillBounds
                )
                .constrainAs(awardBoard) {
                    centerHorizontallyTo(parent)
                    top.linkTo(dailyBoard.bottom)
                },
            contentAlignment = Alignment.TopStart
        ) {
            // The host is emitted first, so the loading animation emitted after it is drawn over
            // the board content.
            awardNavHost(navController, awardViewModel)
            if(uiState.isLoading) {
                LoadLottie(
                    modifier = Modifier.fillMaxSize(),
                    isOnlyBorderColor = false
                )
            }
        }
        // The tabs are outside the chain and pinned to the tab strip's bottom corners, 5dp in from
        // the side and 4dp up, so they overlay that image; the route string must equal the
        // normalized destination route or the tab never shows as selected.
        AwardRadioItem(
            "daily",
            navController,
            Modifier
                .constrainAs(dailyItem) {
                    start.linkTo(dailyBoard.start, margin = 5.dp)
                    bottom.linkTo(dailyBoard.bottom, margin = 4.dp)
                }
        )
        AwardRadioItem(
            "achievement",
            navController,
            Modifier
                .constrainAs(achievementItem) {
                    end.linkTo(dailyBoard.end, margin = 5.dp)
                    bottom.linkTo(dailyBoard.bottom, margin = 4.dp)
                }
        )

        // Negative margins push the badge past the tab's corner, here 8dp above its top and 6dp
        // beyond its end; the achievement badge uses 8dp for both.
        val dailyPanelRef = createRef()
        AnimatedVisibility(
            visible = uiState.dayClaimable,
            modifier = Modifier.constrainAs(dailyPanelRef) {
                top.linkTo(dailyItem.top, margin = (-8).dp)
                end.linkTo(dailyItem.end, margin = (-6).dp)
            },
            content = {
                AwardTransitions.panels.DailyPanel()
            }
        )

        val achievementPanelRef = createRef()
        AnimatedVisibility(
            visible = uiState.achievementClaimable,
            modifier = Modifier.constrainAs(achievementPanelRef) {
                top.linkTo(achievementItem.top, margin = (-8).dp)
                end.linkTo(achievementItem.end, margin = (-8).dp)
            },
            content = {
                AwardTransitions.panels.AchievementPanel()
            }
        )

        // The retry UI shows only while an error is set. The task action sends back the error's
        // own taskType, taskId and reward (index), in ClaimTaskAction's order.
        uiState.rewardItem?.let { error ->
            RetryContentDialog(
                errorCode = error.code,
                onDismissCallback = {
                    awardViewModel.onAction(
                        AwardEvent.DismissReward
                    )
                },
                onRetryCallBack = {
                    awardViewModel.onAction(
                        AwardEvent.ClaimTaskAction(
                            error.taskType,
                            error.taskId,
                            error.index
                        )
                    )
                }
            )
        }
    }
}

@Composable
fun AwardRadioItem(
    route: String,
    navHostController: NavHostController,
    modifier: Modifier
) {
    // Starts false, so the first frame draws the tab unselected until the effect below has run.
    var selected = remember {
        mutableStateOf(false)
    }
    // The tab is selected when the current destination belongs to its route
    LaunchedEffect(navHostController.currentBackStackEntryAsState().value) {
        // hierarchy covers the destination and each graph containing it, so a nested destination
        // under a matching graph route also selects the tab; a null entry or no match yields
        // false.
        selected.value = navHostController.currentBackStackEntry?.destination?.hierarchy?.any { destination ->
            destination.route?.let { RouteHelper.normalize(it) } == route
        } ?: false
    }

    val boardId = if(selected.value) {
        R.drawable.button_new_daily_board_long
    } else {
        R.drawable.button_long_new_daily_board
    }

    // Any route other than "daily" gets the achievement icons.
    val iconId = if(route == "daily") {
        if(selected.value) {
            R.drawable.daily_icon
        } else {
            R.drawable.daily_icon_off
        }
    } else {
        if(selected.value) {
            R.drawable.acheivement_icon
        } else {
            R.drawable.acheivement_icon_off
        }
    }

    // Padding comes before the size, so the icon keeps its 27 by 18dp and, aligned to the bottom,
    // sits 5dp above the box's bottom edge.
    val iconModifier = if(route == "daily") {
        Modifier
            .padding(bottom = 5.dp)
            .width(27.dp)
            .height(18.dp)
    } else {
        Modifier
            .padding(bottom = 4.dp)
            .width(25.dp)
            .height(20.dp)
    }
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The 138 by 32dp board image is the tap target and also sets the box's size; tapping the
        // tab that is already selected does nothing, so the current route is not navigated to
        // again.
        ComposeWidgets.image(
            painter = painterResource(id = boardId),
            modifier = ComposeWidgets.clickable(
                modifier = Modifier
                    .width(138.dp)
                    .height(32.dp),
                onClick = {
                    if (!selected.value) {
                        NavigationHelper.navigate(navHostController, route)
                    }
                }
            )
        )
        // Drawn after the board, so the icon sits on top of it, centred at the bottom.
        ComposeWidgets.image(
            painter = painterResource(id = iconId),
            modifier = iconModifier.align(Alignment.BottomCenter)
        )
    }
}
