/*
 * Builds the reward screen's two task tabs with Compose Navigation and draws each task as a card
 * that can be tapped. awardNavHost maps the "daily" and "achievement" routes to awardContentPage
 * with a task type. The page looks that type up in the view model's task map and lays out one
 * taskItemCard per entry. A card compares progress with its condition to choose enabled or
 * disabled art and to gate its claim callback. The page's callback then finds the hosting activity
 * and sends a ClaimTaskAction to the view model from the onStop callback of
 * waitForAnimationAndBackup.
 */
package unnamed

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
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
import androidx.constraintlayout.compose.Dimension
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.dordator.robotblast.R
import com.dordator.robotblast.app.App
import com.dordator.robotblast.base.bean.task.TaskItem
import com.dordator.robotblast.ui.award.viewmodel.AwardViewModel

/**
 * The caller owns navHostController and switches tabs by navigating to the exact route strings
 * "daily" or "achievement"; both pages share one awardViewModel, so claims from either tab reach
 * the same instance.
 */
@Composable
fun awardNavHost(navHostController: NavHostController, awardViewModel: AwardViewModel) {

    // With startDestination set to "daily", the daily list is shown first until the controller
    // navigates away.
    NavHost(
        navController = navHostController,
        startDestination = "daily",
        modifier = Modifier
            .padding(vertical = 2.dp)
            .fillMaxSize(),
    ) {
        // Task type 1 lists the daily tasks, task type 2 the achievements
        composable(route = "daily") {
            awardContentPage(awardViewModel, 1)
        }
        composable(route = "achievement") {
            awardContentPage(awardViewModel, 2)
        }
    }
}

/**
 * context defaults to LocalContext.current, read during composition, and the claim callback
 * captures it so the activity lookup happens only when a card is tapped.
 */
@Composable
fun awardContentPage(
    awardViewModel: AwardViewModel,
    taskType: Int,
    context: Context = LocalContext.current,
) {
    LazyColumn(
        modifier = Modifier
            .padding(top = 2.dp)
            .fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A task type with no entry in the map, or one mapped to an empty list, emits nothing,
        // leaving an empty column with no placeholder.
        awardViewModel.getTaskMap()[taskType]?.let { taskList ->
            if (taskList.isNotEmpty()) {
                // No key is passed to items, so each row is identified by its position in
                // taskList.
                items(taskList) { item ->
                    taskItemCard(item) { taskBigType, taskSmallId, taskRewardGold ->
                        val activity = findActivity(context)
                        // When no activity is found, the claim is never sent to the view model;
                        // the user only sees a generic error toast.
                        if (null != activity) {
                            // The ClaimTaskAction is built inside onStop, so it reaches the view
                            // model only when waitForAnimationAndBackup invokes that callback, not
                            // at the moment of the tap.
                            activity.waitForAnimationAndBackup(onStop = {
                                awardViewModel.onAction(
                                    AwardEvent.ClaimTaskAction(
                                        taskType = taskBigType,
                                        taskId = taskSmallId,
                                        index = taskRewardGold
                                    )
                                )
                            })
                        } else {
                            // Both the toast and the string lookup use the application instance
                            // instead of the captured context.
                            ToastUtils.show(App.instance, App.instance.getString(R.string.common_unknown_error))
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun taskItemCard(item: TaskItem, clickable : (Int, Int, Int) -> Unit) {
    // A task counts as achieved once currentNum reaches taskCondition, so 5/5 and 6/5 are achieved
    // but 4/5 is not; this one flag drives the claim gate, the button art, the icon and the label
    // colour.
    val taskAchieved = item.currentNum >= item.taskCondition
    // The card is a fixed 282 by 54 dp box with task_bg stretched over it, so the text blocks
    // below must fit their widths inside it.
    ConstraintLayout(
        modifier = Modifier
            .padding(bottom = 6.dp)
            .width(282.dp)
            .height(54.dp)
            .paint(
                painterResource(id = R.drawable.task_bg),
                contentScale = ContentScale.FillBounds
            )
    ) {
        // The reward panel's reference is created first because both text blocks anchor their end
        // edge to its start.
        val rewardGoldPanel = createRef()
        // The 110 by 40 dp claim button sits 7 dp from the card's right edge, centred vertically;
        // its click handler is attached in both states and simply ignores taps while the task is
        // unfinished.
        Row(
            modifier = Modifier
                .width(110.dp)
                .height(40.dp)
                .clickableArea {
                    // Only a finished task can be claimed
                    if (taskAchieved) {
                        // Arguments go positionally as taskBigType, taskId, taskRewardGold,
                        // matching the order in which the page's lambda names its three Int
                        // parameters.
                        clickable(
                            item.taskBigType,
                            item.taskId,
                            item.taskRewardGold
                        )
                    }
                }
                .paint(
                    painterResource(
                        id = if (taskAchieved) R.drawable.task_reward_enabled else
                            R.drawable.task_reward_disabled
                    ), contentScale = ContentScale.FillBounds
                )
                .constrainAs(rewardGoldPanel) {
                    centerVerticallyTo(parent)
                    end.linkTo(parent.end, 7.dp)
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            ComposeWidgets.image(
                painter = painterResource(
                    id = if (taskAchieved) R.drawable.ic_bugle else
                        R.drawable.ic_bugle_disabled
                ),
                modifier = Modifier
                    .padding(top = 6.dp, start = 19.dp, end = 6.dp)
                    .width(29.dp)
                    .height(25.dp)
            )
            Text(
                text = stringResource(id = R.string.task_reward),
                fontSize = 16.sp,
                color = if (taskAchieved) AppColors.rewardEnabled() else
                    AppColors.rewardDisabled(),
                modifier = Modifier
                    .padding(end = 8.dp)
                    .align(Alignment.CenterVertically)
            )
        }
        val textTaskDesc = createRef()
        // The title box spans from 8 dp inside the left edge to 5 dp before the reward panel;
        // fillToConstraints makes its width that gap instead of the text's own width.
        Box(
            modifier = Modifier
                .constrainAs(textTaskDesc) {
                    start.linkTo(parent.start, 8.dp)
                    end.linkTo(rewardGoldPanel.start, 5.dp)
                    top.linkTo(parent.top, 4.dp)
                    width = Dimension.fillToConstraints
                }
        ) {
            Text(
                text = "${item.taskTitle}(${item.currentNum}/${item.taskCondition})",
                fontSize = 16.sp,
                color = Color.White,
            )
        }
        val ivReward = createRef()
        // The reward row shares the title's horizontal bounds but sits 7 dp above the bottom edge,
        // showing the gold amount then the coin icon, for example +50 when taskRewardGold is 50.
        Row(
            modifier = Modifier
                .constrainAs(ivReward) {
                    start.linkTo(parent.start, 8.dp)
                    bottom.linkTo(parent.bottom, 7.dp)
                    end.linkTo(rewardGoldPanel.start, 5.dp)
                    width = Dimension.fillToConstraints
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = "+${item.taskRewardGold}",
                color = Color.White,
                fontSize = 16.sp
            )
            ComposeWidgets.image(
                painter = painterResource(id = R.drawable.ic_gold),
                modifier = Modifier.size(21.dp)
            )
        }
    }
}
