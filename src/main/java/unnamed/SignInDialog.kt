/*
 * Renders a daily sign-in dialog with a seven-day reward track and a confirm button, both backed
 * by SignInViewModel. SignDialog first dispatches an Idle state. It then reveals a decorative
 * frame, the reward panel and the button in timed stages, each driven by a remembered flag.
 * SignContent reads the SignInBean from the view model state: the first six config entries fill a
 * grid, the last entry fills a wide banner, and a glow marks the next day to claim while today is
 * unclaimed. Pressing the button dispatches a SignIn action only while canSign holds, and a
 * loading state swaps in a spinner.
 */
package unnamed

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.hilt.navigation.compose.hiltViewModel
import com.dordator.robotblast.R
import com.dordator.robotblast.base.bean.sign.SignInBean
import com.dordator.robotblast.ui.sign.viewmodel.SignInViewModel
import kotlinx.coroutines.delay

/**
 * Claimed days are drawn at half alpha with a tick, judged by comparing each entry's signIdx with
 * signInInfo, the count of claimed days; for example, signInInfo 3 marks the entries with signIdx
 * 1 to 3.
 */
@Composable
fun SignContent(modifier: Modifier, info: SignInBean) {
    Box(modifier) {
        // The grid uses adaptive 110dp columns with scrolling turned off; the glow offsets further
        // down assume this yields three columns inside the 360dp panel.
        LazyVerticalGrid(
            columns = GridCells.Adaptive(110.dp),
            modifier = Modifier
                .padding(top = 14.dp)
                .padding(horizontal = 11.dp)
                .fillMaxSize(),
            contentPadding = PaddingValues(end = 5.dp),
            userScrollEnabled = false
        ) {
            // Only the first six entries go into the grid; the seventh day is drawn as the
            // separate banner below it.
            items(info.signInCfgVos.take(6).size) { index ->
                val isSign = info.signInCfgVos.take(6)[index].signIdx <= info.signInInfo
                val ic = painterResource(
                    when (info.signInCfgVos.take(6)[index].signIdx) {
                        2 -> R.drawable.ic_sign_in_day_2
                        3 -> R.drawable.ic_sign_in_day_3
                        4 -> R.drawable.ic_sign_in_day_4
                        5 -> R.drawable.ic_sign_in_day_5
                        6 -> R.drawable.ic_sign_in_day_6
                        7 -> R.drawable.ic_sign_in_day_7
                        else -> R.drawable.ic_sign_in_day_1
                    }
                )
                // An entry whose signIdx is above 6 leaves its cell empty, so a seventh-day entry
                // that appears among the first six never shows in the grid.
                if (info.signInCfgVos.take(6)[index].signIdx <= 6) {
                    Box(Modifier.padding(bottom = 6.dp)) {
                        ComposeWidgets.image(
                            ic,
                            modifier = Modifier
                                .width(110.dp)
                                .height(81.dp),
                            alpha = if (isSign) 0.5f else 1f
                        )
                        Text(
                            text = "+${info.signInCfgVos.take(6)[index].signReward}",
                            modifier = Modifier
                                .align(Alignment.BottomEnd)
                                .padding(end = 10.dp, bottom = 3.dp),
                            color = Color.White,
                            fontSize = 12.sp
                        )
                        if (isSign) {
                            ComposeWidgets.image(
                                painterResource(R.drawable.ic_tick),
                                modifier = Modifier
                                    .align(Alignment.Center)
                                    .padding(top = 3.dp)
                                    .width(49.dp)
                                    .height(48.dp)
                            )
                        }
                    }

                }
            }
        }
        // The banner counts as claimed only when all seven days are counted and today's sign-in is
        // already done.
        val isSigned = info.signInInfo == 7 && info.signStatus
        Box(modifier = Modifier
            .align(Alignment.BottomCenter)
            .padding(bottom = 12.dp)) {
            ComposeWidgets.image(
                painterResource(R.drawable.ic_sign_in_day_7),
                modifier = Modifier
                    .width(337.dp)
                    .height(83.dp),
                alpha = if (isSigned) 0.5f else 1f
            )
            Text(
                text = "+${info.signInCfgVos.lastOrNull()?.signReward}",
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 10.dp, top = 10.dp),
                color = Color.White,
                fontSize = 50.sp,
                fontWeight = FontWeight.ExtraLight
            )
            if (isSigned) {
                ComposeWidgets.image(
                    painterResource(R.drawable.ic_tick),
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(top = 3.dp, end = 31.dp)
                        .width(49.dp)
                        .height(48.dp)
                )
            }
        }
        // index is the day that would be claimed next; no glow is drawn at all once today is
        // signed.
        val index = info.signInInfo + 1
        if (!info.signStatus) {
            // Worked example: signInInfo 4 gives index 5, so offsetX is (5-1)%3*111+2 = 113dp and
            // offsetY is 91dp because index is above 3, which lands on the second cell of the
            // second row; index 0 is placed like index 1.
            if (index in 0..6) {
                // Highlight the next day's slot; the grid has three columns per row
                val offsetX = (if (index > 0) {
                    index - 1
                } else {
                    0
                }) % 3 * 111 + 2
                val offsetY = if (index > 3) {
                    91f
                } else {
                    3.5f
                }
                ComposeWidgets.image(
                    painterResource(R.drawable.ic_light),
                    modifier = Modifier
                        .padding(start = offsetX.dp, top = offsetY.dp)
                        .width(128.dp)
                        .height(101.dp)
                )
            } else if (index ==7) {
                // Index 7 means six days are claimed, so the glow moves onto the bottom banner
                // instead of a grid cell.
                ComposeWidgets.image(
                    painterResource(R.drawable.ic_sign_in_light_last),
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 5.dp)
                        .width(354.dp)
                        .height(95.dp)
                )
            }
        }
    }
}

/**
 * The view model comes from Hilt by default, and onDismissListener is called only from the close
 * button.
 */
@Composable
fun SignDialog(
    model: SignInViewModel = hiltViewModel(),
    onDismissListener: () -> Unit
) {

    // All three flags start false, so each part plays its enter animation when its flag flips.
    val buttonState = remember { mutableStateOf(false) }
    val skinState = remember { mutableStateOf(false) }
    val contentState = remember { mutableStateOf(false) }

    // Runs once when the dialog enters composition: the skin appears at 200ms, the content at
    // 530ms and the button at 930ms after Idle is dispatched.
    LaunchedEffect(Unit) {
        model.dispatch(SignInState.Idle)
        delay(200)
        skinState.value = true
        delay(330)
        contentState.value = true
        delay(400)
        buttonState.value = true
    }

    // derivedStateOf re-evaluates when the state it reads changes; the value is true only while
    // today is unclaimed and no request is loading, and it controls the click, the button art and
    // the text colour.
    val canSign = remember {
        derivedStateOf {
            (!model.state.value.signInBean.signStatus && !model.state.value.isLoading)
        }
    }

    ConstraintLayout(
        Modifier
            .fillMaxSize()
            .paint(
                painterResource(R.drawable.bg_dialog),
                contentScale = ContentScale.FillBounds
            )
    ) {
        val (skin, closeBut, signBut, content) = createRefs()
        // The skin has empty content but still serves as the anchor: the close button, the sign
        // button and the content are all constrained to its edges.
        AnimatedVisibility(
            visible = skinState.value,
            modifier = Modifier.constrainAs(skin) {
                // A bias of 0.4 sets it slightly above centre, and the -it offset makes it slide
                // in from above by its own height.
                centerVerticallyTo(parent, bias = 0.4f)
            },
            enter = fadeIn(animationSpec = tween(300)) +
                    slideInVertically(animationSpec = spring(dampingRatio = 1f, stiffness = 800f)) {
                        -it
                    }
        ) {

        }

        // The button sits 9dp above the skin's top edge and 15dp from the right, and it dismisses
        // without checking the sign-in state.
        CloseButton(modifier = Modifier
            .size(30.dp)
            .clickable {
                onDismissListener()
            }
            .constrainAs(closeBut) {
                bottom.linkTo(skin.top, margin = 9.dp)
                end.linkTo(parent.end, margin = 15.dp)
            })

        AnimatedVisibility(
            visible = buttonState.value,
            modifier = Modifier.constrainAs(signBut) {
                centerHorizontallyTo(parent)
                // The negative margin puts the button's bottom below the skin's bottom edge
                // instead of above it, and the button slides up from below.
                bottom.linkTo(skin.bottom, margin = (-43).dp)
            },
            enter = fadeIn(animationSpec = tween(500))
                    + slideInVertically {
                it
            }
        ) {
            Box(
                Modifier
                    .width(194.dp)
                    .height(114.dp)
                    .clickable {
                        // Clicks are ignored while today is signed or a request is loading; the
                        // action carries the current signInInfo.
                        if (canSign.value) {
                            model.dispatch(SignInState.SignIn(model.state.value.signInBean.signInInfo))
                        }
                    }
                    .paint(
                        painterResource(if (canSign.value) R.drawable.ic_confirm else R.drawable.ic_confirm_gray),
                        contentScale = ContentScale.FillWidth
                    )

            ) {
                // While loading, the animation replaces the label.
                if (model.state.value.isLoading) {
                    LoadLottie(Modifier.align(Alignment.Center), false)
                } else {
                    Text(
                        text = stringResource(id = R.string.year_sign_in_confirm),
                        modifier = Modifier
                            .align(Alignment.Center)
                            .widthIn(max = 100.dp),
                        fontSize = 20.sp,
                        color = if (canSign.value) AppColors.enabledTextColor() else AppColors.disabledTextColor()
                    )
                }

            }
        }

        AnimatedVisibility(
            visible = contentState.value,
            modifier = Modifier.constrainAs(content) {
                // The panel's bottom sits 77dp above the skin's bottom, and the panel slides in
                // from the right by its own width.
                bottom.linkTo(skin.bottom, margin = 77.dp)
            },
            enter = fadeIn(animationSpec = tween(400))
                    + slideInHorizontally {
                it
            }
        ) {
            // The grid appears only once config entries exist, so an empty list leaves just the
            // loader, if any.
            if (model.state.value.signInBean.signInCfgVos.isNotEmpty()) {
                SignContent(
                    modifier = Modifier
                        .width(360.dp)
                        .height(277.dp)
                        .paint(
                            painterResource(R.drawable.ic_dialog_2),
                            contentScale = ContentScale.FillBounds
                        ),
                        info = model.state.value.signInBean)
            }
            // The loading box matches the panel's 360 by 277 size, so the spinner centres within
            // the same area.
            if (model.state.value.isLoading) {
                Box(
                    modifier = Modifier
                        .width(360.dp)
                        .height(277.dp)
                ) {
                    LoadLottie(Modifier.align(Alignment.Center), false)
                }
            }

        }


    }

}
