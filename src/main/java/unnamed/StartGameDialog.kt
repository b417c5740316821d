/*
 * Shows the pre-level dialog: a level panel with task icons and three prop slots, a PLAY button
 * that animates in below it, and an optional store button, all in one ConstraintLayout. Taps
 * become StartGameAction values sent to StartGameViewModel.onAction. The drawn content reads both
 * the view model's state and the global GameHudState values. StartGameDialog sends Start once on
 * first composition and closes itself through onDismissCallback as soon as the state reports
 * isStartEnabled. StartGameProps and StartGameProp draw the prop slots, and TaskRow draws the task
 * icons.
 */
package unnamed

import com.dordator.robotblast.R
import androidx.compose.material.Text
import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideIn
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.compose.runtime.LaunchedEffect
import com.dordator.robotblast.ui.game.viewmodel.StartGameViewModel

/**
 * The caller owns both callbacks. onDismissCallback can fire from a tap on the level panel or from
 * the state change below. openStoreCallback is passed down to the prop slots and the store button.
 * The view model defaults to a Hilt-provided instance.
 */
@Composable
fun StartGameDialog(onDismissCallback: () -> Unit, openStoreCallback: () -> Unit, model: StartGameViewModel = hiltViewModel(), context: Context = LocalContext.current) {
    // Starts false, so the first frame draws the PLAY button hidden. Setting it to true after the
    // first composition is what gives AnimatedVisibility an enter transition to run.
    val isAppeared = remember { mutableStateOf(false) }
    // Holds the view model's State object itself, so every read of state.value below is tracked
    // and recomposes the dialog when a new StartGameState is published.
    val state = remember { model.state }

    // Keyed on Unit, so it runs once each time the dialog enters composition: Start is sent first,
    // and then the PLAY button is made visible.
    LaunchedEffect(Unit) {
        model.onAction(StartGameAction.Start)
        isAppeared.value = true
    }

    // Restarts whenever isStartEnabled changes value. Only a change to true dismisses the dialog;
    // a change to false does nothing.
    LaunchedEffect(state.value.isStartEnabled()) {
        if (state.value.isStartEnabled())
            onDismissCallback()
    }

    ConstraintLayout(modifier = Modifier
        .fillMaxSize()) {
        val btnView = createRef()

        // Centered in the layout. Its label reads the current GameHudState level, so level 5 shows
        // "LEVEL 5". Tapping the panel dismisses the dialog without sending Play.
        ActionButton(
            modifier = Modifier.constrainAs(btnView) {
                centerHorizontallyTo(parent)
                centerVerticallyTo(parent)
            },
            text = "LEVEL ${GameHudState.level.value}",
            onClick = {
                onDismissCallback()
            }
        ) {
            Box(modifier = Modifier.fillMaxSize()) {
                Column(modifier = Modifier
                    .padding(top = Dp(17f))
                    .align(Alignment.TopCenter), horizontalAlignment = Alignment.CenterHorizontally) {
                    androidx.compose.material.Text(text = stringResource(id = R.string.dialog_li433), fontSize = 12.sp, color = Color.White)
                    TaskRow(model)

                    Spacer(Modifier.requiredHeight(Dp(6f)))
                    androidx.compose.material.Text(text = stringResource(id = R.string.dialog_li432), fontSize = 12.sp, color = Color.White)

                }

                StartGameProps(
                    Modifier
                        .padding(bottom = Dp(18f))
                        .align(Alignment.BottomCenter)
                        .height(Dp(79f)),
                    state,
                    model, openStoreCallback)
            }

        }

        // PLAY Button
        val transition : EnterTransition = slideIn(animationSpec = tween(600, easing = FastOutSlowInEasing)) { fullSize ->
            IntOffset(0, fullSize.height)
        } + fadeIn(animationSpec = tween(800, easing = FastOutSlowInEasing))

        // The enter transition above slides the button up from one full height below its place
        // over 600 ms and fades it in over 800 ms, so the fade finishes last.
        val btnTransition = createRef()

        AnimatedVisibility(
            visible = isAppeared.value,
            modifier = Modifier.constrainAs(btnTransition) {
                centerHorizontallyTo(parent)
                top.linkTo(btnView.bottom, 10.dp)
            },
            enter = transition,
        ) {
            Box(modifier = Modifier
                .width(Dp(237f))
                .height(Dp(118f))
                .clickableArea(onClick = {
                    if (GameHudState.energy.value <= 0 && !GameHudState.isCountdownActive.value) {
                        // Runs only when energy is zero or below and no countdown is active. It
                        // flips isPurchasePending rather than setting it, so a second tap under
                        // the same condition flips it back.
                        GameHudState.isPurchasePending.value =
                            !GameHudState.isPurchasePending.value
                        ToastUtils.show(context, "Lack of life")
                    } else {
                        // Collects the selected prop ids in the fixed order 10001, 10002, 10003;
                        // selecting the first and third gives [10001, 10003].
                        val props = mutableListOf<Int>()

                        if (state.value.hasProp10001())
                            props.add(10001)
                        if (state.value.hasProp10002())
                            props.add(10002)
                        if (state.value.hasProp10003())
                            props.add(10003)
                        // An empty list is sent as null, so a Play with no props selected carries
                        // null. The level and play number are read from PrefsConfig at the moment
                        // of the tap.
                        model.onAction(StartGameAction.Play(PrefsConfig.nextLevel, PrefsConfig.spNextPlayNum, props.toList().ifEmpty {
                            null
                        })
                        )
                    }
                })
                .paint(painterResource(R.drawable.btn_play), contentScale = ContentScale.FillWidth),
                contentAlignment = Alignment.Center) {
                Text("PLAY", modifier = Modifier.widthIn(max = 110.dp), fontSize = 16.sp, color = AppColors.white())
            }
        }

        AnimatedVisibility(
            visible = state.value.isLoading(),
            modifier = Modifier.constrainAs(createRef()) {
                centerHorizontallyTo(parent)
                centerVerticallyTo(parent, 0.5f)
            },
            enter = EnterTransition.None,
            exit = ExitTransition.None
        ) {
        }

        // Shown only while the state asks for it. The OpenStore action is sent before
        // openStoreCallback runs.
        if (state.value.showOpenStoreButton()) {
            OpenStoreButton {
                model.onAction(StartGameAction.OpenStore)
                openStoreCallback()
            }
        }
    }

}

/**
 * Lays out the three prop slots left to right, each tied to one prop id and one unlock level:
 * 10001 above level 3, 10002 above level 7 and 10003 above level 11. Selection comes from the view
 * model state; counts come from GameHudState.
 */
@Composable
fun StartGameProps(modifier: Modifier, state: State<StartGameState>, model: StartGameViewModel, openStoreCallback: () -> Unit, context: Context = LocalContext.current) {
    Row(modifier = modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        val level = GameHudState.level.value

        // Locked props share one icon; unlocked props show their own
        val propIcon1 = if (level > 3) R.drawable.prop_lock1 else R.drawable.prop_frozen
        // The icon uses the same thresholds as the unlock checks: at level 4 the first slot shows
        // prop_lock1, and at level 3 it shows prop_frozen.
        val propIcon2 = if (level > 7) R.drawable.prop_lock2 else R.drawable.prop_frozen
        val propIcon3 = if (level > 11) R.drawable.prop_lock3 else R.drawable.prop_frozen

        // Running out of an unlocked prop shows a toast and then calls openStoreCallback, which
        // StartGameDialog passes on from its own parameter. Tapping a locked prop
        // does nothing.
        StartGameProp(modifier = Modifier.clickableArea(
            onClick = {
                val level = GameHudState.level.value
                if (level > 3) {
                    // The level is read again inside the handler, so the check uses its value at
                    // tap time. With a count of at least one, UseProp(10001) goes to the view
                    // model, and the slot's frame then follows hasProp10001 in the published
                    // state.
                    if (GameHudState.prop10001Count.value > 0) {
                        model.onAction(StartGameAction.UseProp(10001))
                    } else {
                        ToastUtils.show(context, context.getString(R.string.game_props_not_enough))
                        openStoreCallback()
                    }
                }
            }),
            propPainter = painterResource(propIcon1),
            count = GameHudState.prop10001Count.value,
            isSelected = state.value.hasProp10001(),
            isUnlocked = GameHudState.level.value > 3)
        // Same flow as the first slot, for prop 10002 and level threshold 7.
        StartGameProp(modifier = Modifier.clickableArea(
            onClick = {
                val level = GameHudState.level.value
                if (level > 7) {
                    if (GameHudState.prop10002Count.value > 0) {
                        model.onAction(StartGameAction.UseProp(10002))
                    } else {
                        ToastUtils.show(context, context.getString(R.string.game_props_not_enough))
                        openStoreCallback()
                    }
                }
            }),
            propPainter = painterResource(propIcon2),
            count = GameHudState.prop10002Count.value,
            isSelected = state.value.hasProp10002(),
            isUnlocked = GameHudState.level.value > 7)
        // Same flow again, for prop 10003 and level threshold 11.
        StartGameProp(modifier = Modifier.clickableArea(
            onClick = {
                val level = GameHudState.level.value
                if (level > 11) {
                    if (GameHudState.prop10003Count.value > 0) {
                        model.onAction(StartGameAction.UseProp(10003))
                    } else {
                        ToastUtils.show(context, context.getString(R.string.game_props_not_enough))
                        openStoreCallback()
                    }
                }
            }),
            propPainter = painterResource(propIcon3),
            count = GameHudState.prop10003Count.value,
            isSelected = state.value.hasProp10003(),
            isUnlocked = GameHudState.level.value > 11)
    }
}

/**
 * Draws one 85 dp slot: the prop image, a frame when selected and, for unlocked props, a count
 * badge in the top-end corner. It only draws; taps are handled by the modifier the caller passes
 * in.
 */
@Composable
fun StartGameProp(modifier: Modifier, propPainter: Painter, count: Int, isSelected: Boolean, isUnlocked: Boolean) {
    Box(modifier = modifier.size(Dp(85f))) {
        ComposeWidgets.image(painter = propPainter, modifier = Modifier
            .padding(top = Dp(4f))
            .size(Dp(70f))
            .align(Alignment.Center))

        if (isSelected) {
            ComposeWidgets.image(painter = painterResource(R.drawable.evt_pro_frame),
                modifier = modifier
                    .size(Dp(85f))
                    .align(Alignment.Center))
        }

        // The 30 by 32 dp badge area stays empty for locked props, so a locked slot shows neither
        // a count nor an add sign.
        Box(modifier = Modifier
            .width(Dp(30f))
            .height(Dp(32f))
            .align(Alignment.TopEnd),
            contentAlignment = Alignment.TopCenter
        ) {
            if (isUnlocked) {
                // A positive count shows the count background with the number on top of it. A
                // count of zero or below shows the add image with no number.
                ComposeWidgets.image(painter = painterResource(if (count > 0) R.drawable.gp_prop_coun_bg else R.drawable.gp_prop_add),
                    modifier = Modifier.fillMaxSize())

                if (count > 0) {
                    Box(modifier = Modifier
                        .padding(top = Dp(5f))
                        .padding(horizontal = Dp(5f))
                        .fillMaxWidth()
                        .wrapContentSize(Alignment.Center)) {
                        Text(text = count.toString(), fontSize = 12.sp, color = AppColors.label())
                    }
                }
            }
        }
    }
}

/**
 * Shows the level's tasks as a horizontally scrolling row of 32 dp icons over a 237 by 58 dp
 * background, reading icon codes from the view model's current state.
 */
@Composable
fun TaskRow(viewModel: StartGameViewModel) {
    val painter = painterResource(R.drawable.gp_task_bg)
    Box(modifier = Modifier
        .width(Dp(237f))
        .height(Dp(58f))
        .paint(painter, contentScale = ContentScale.FillBounds),
        contentAlignment = Alignment.Center) {

        LazyRow(contentPadding = PaddingValues(horizontal = Dp(5f))) {
            // Reading state.value here makes the row recompose when the view model publishes new
            // task icons.
            val taskIcons = viewModel.state.value.taskIcons()

            items(taskIcons) { task ->
                // -1 marks an empty task slot
                if (task != -1) {
                    // Codes 0 to 15 each map to their own drawable. Any other code except -1 falls
                    // through to a drawable from the media video module.
                    val icon = when (task) {
                        0 -> R.drawable.gp_tk8
                        1 -> R.drawable.gp_box_lit
                        2 -> R.drawable.gp_tk15
                        3 -> R.drawable.gp_collision
                        4 -> R.drawable.gp_heart
                        5 -> R.drawable.gp_magnet
                        6 -> R.drawable.gp_mole
                        7 -> R.drawable.gp_mole_lit
                        8 -> R.drawable.gp_tk3
                        9 -> R.drawable.gp_pot
                        10 -> R.drawable.gp_tk11
                        11 -> R.drawable.gp_tk12
                        12 -> R.drawable.gp_tk6
                        13 -> R.drawable.gp_tk14
                        14 -> R.drawable.gp_tk7
                        15 -> R.drawable.gp_tk16
                        else -> com.dordator.media.video.R.drawable.bg_video_bottom
                    }
                    ComposeWidgets.image(painter = painterResource(id = icon), modifier = Modifier
                        .padding(horizontal = Dp(8f))
                        .size(Dp(32f)), contentScale = ContentScale.FillBounds)
                }
            }
        }
    }
}
