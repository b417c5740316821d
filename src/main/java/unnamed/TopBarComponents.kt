/*
 * Renders the game's top HUD strip in Jetpack Compose. TopBar lays out the player avatar, the
 * energy, gold and diamond counters and a settings button, each wired to its own click callback.
 * GameTopBar puts a back button before the same three counters and gives the counters no click
 * handlers. All three composables read the numbers, countdown text, avatar model and music flag
 * from the shared GameHudState object through .value, so both bars and the avatar show the same
 * data. Each counter is a fixed-size pill with a stretched background image behind an icon and a
 * value area. The only animation is a horizontal nudge of the energy pill in TopBar while a
 * purchase is pending.
 */
package unnamed

import com.dordator.robotblast.R
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter

/**
 * Offset the energy pill animates to while a purchase is pending; ZeroDp is its resting offset.
 */
private val SmallDp = 1.dp
private val ZeroDp = 0.dp
/**
 * Size shared by every counter pill in both bars, so TopBar and GameTopBar give the pills the same
 * footprint.
 */
private val BarHeight = 25.dp
private val BarWidth = 87.dp

/**
 * Lays out, left to right, the avatar, the energy, gold and diamond pills and the settings button.
 * Each lambda is handed only to the element it belongs to, and the caller's modifier goes to the
 * outer Row.
 */
@Composable
fun TopBar(
    modifier: Modifier,
    clickAvatar: () -> Unit,
    clickSetting: () -> Unit,
    goldClick: () -> Unit,
    diamondClick: () -> Unit,
    batteryClick: () -> Unit
) {
    // Local alias for the shared HUD state; every read below goes through it.
    val hud = GameHudState
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        AvatarComponents(
            modifier = Modifier.padding(start = 11.dp, end = 3.dp),
            clickAvatar = clickAvatar
        )
        val isPurchasePending = hud.isPurchasePending
        // The transition's target follows the pending flag. Flipping it to true animates the
        // offset from 0 dp to 1 dp with a default tween, and flipping it back returns it to 0 dp.
        // It is one move per flip, not a repeating oscillation.
        val shakeAnim = updateTransition(targetState = isPurchasePending.value, label = "shakeAnim")
        // The delegate is read inside the graphicsLayer block below, so the value is fetched when
        // the layer updates rather than while this function composes.
        val shakeOffset by shakeAnim.animateDp(
            transitionSpec = { tween() },
            label = "shakeOffset"
        ) { pending ->
            if (pending) SmallDp else ZeroDp
        }

        val energyValuePrefixDrawable = painterResource(R.drawable.energy_shape)
        // Read once per composition to pick the background. The same flag also decides below
        // whether the stop overlay appears and whether the energy number is hidden.
        val isChargerSwitchActive = hud.isCountdownActive.value

        // ComposeWidgets.clickable receives the 8 dp end gap and batteryClick, and the returned
        // modifier is then extended. The translation therefore moves everything after it,
        // including the painted background. The pill is a fixed 87 by 25 dp, with the charge or
        // normal background stretched to fill it.
        Row(
            modifier = ComposeWidgets.clickable(
                modifier = Modifier.padding(end = 8.dp),
                onClick = batteryClick
            )
                .graphicsLayer { translationX = shakeOffset.toPx() }
                .padding(top = 10.dp)
                .width(BarWidth)
                .height(BarHeight)
                .paint(
                    painterResource(if (isChargerSwitchActive) R.drawable.charge_bg else R.drawable.number_bg),
                    contentScale = ContentScale.FillBounds
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The box is sized by its 22 dp icon, so the stop image aligns to the bottom centre of
            // that square and covers its lower 13 dp while the countdown runs.
            Box(
                modifier = Modifier.padding(start = 1.dp),
                contentAlignment = Alignment.TopStart
            ) {
                ComposeWidgets.image(
                    painter = energyValuePrefixDrawable,
                    modifier = Modifier.size(22.dp)
                )
                if (hud.isCountdownActive.value) {
                    ComposeWidgets.image(
                        painter = painterResource(R.drawable.stop_image),
                        modifier = Modifier
                            .width(21.dp)
                            .height(13.dp)
                            .align(Alignment.BottomCenter)
                    )
                }
            }

            // Takes the width left after the icon column: 87 dp minus the 1 dp padding and the 22
            // dp icon leaves 64 dp, and the 2 dp and 5 dp paddings bring the text area down to 57
            // dp.
            Box(
                modifier = Modifier
                    .padding(start = 2.dp, end = 5.dp)
                    .fillMaxWidth()
                    .height(22.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Row(
                    modifier = Modifier.fillMaxSize(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // While the countdown is active the energy number is left out, so the
                    // countdown text gets the whole value area. Otherwise the 16 sp number sits at
                    // the start and the countdown text is centred in what remains.
                    if (!hud.isCountdownActive.value) {
                        val energyValue = hud.energy
                        Text(
                            text = energyValue.value.toString(),
                            color = AppColors.textPrimary(),
                            fontSize = 16.sp
                        )
                    }
                    // Fills only the space left after the energy number, so the centring is
                    // relative to that leftover width, not to the whole pill.
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        // The countdown text is drawn in both states, always at 12 sp in the
                        // secondary colour.
                        Text(
                            text = hud.countdownText.value,
                            color = AppColors.textSecondary(),
                            fontSize = 12.sp
                        )
                    }
                }
            }
        }

        // Same pill structure as energy, but with no shake, no overlay and a fixed background; its
        // end gap is 5 dp.
        val addGoldIcon = painterResource(R.drawable.add_gold)
        Row(
            modifier = ComposeWidgets.clickable(
                modifier = Modifier.padding(end = 5.dp),
                onClick = goldClick
            )
                .padding(top = 10.dp)
                .width(BarWidth)
                .height(BarHeight)
                .paint(painterResource(R.drawable.number_bg), contentScale = ContentScale.FillBounds),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Box(
                modifier = Modifier.padding(start = 1.dp),
                contentAlignment = Alignment.TopStart
            ) {
                ComposeWidgets.image(
                    painter = addGoldIcon,
                    modifier = Modifier.size(22.dp)
                )
            }

            Box(
                modifier = Modifier
                    .padding(start = 2.dp, end = 5.dp)
                    .fillMaxWidth()
                    .height(22.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    val goldValue = hud.gold
                    // No font size is given, so this text uses the ambient default style rather
                    // than the 16 sp or 12 sp of the energy pill.
                    Text(
                        goldValue.value.toString(),
                        color = AppColors.textSecondary()
                    )
                }
            }
        }

        // The diamond pill mirrors the gold one except for a 1 dp end gap before the settings
        // button.
        val addDiamondIcon = painterResource(R.drawable.add_diamond)
        Row(
            modifier = ComposeWidgets.clickable(
                modifier = Modifier.padding(end = 1.dp),
                onClick = diamondClick
            )
                .padding(top = 10.dp)
                .width(BarWidth)
                .height(BarHeight)
                .paint(painterResource(R.drawable.number_bg), contentScale = ContentScale.FillBounds),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Box(
                modifier = Modifier.padding(start = 1.dp),
                contentAlignment = Alignment.TopStart
            ) {
                ComposeWidgets.image(
                    painter = addDiamondIcon,
                    modifier = Modifier.size(22.dp)
                )
            }

            Box(
                modifier = Modifier
                    .padding(start = 2.dp, end = 5.dp)
                    .fillMaxWidth()
                    .height(22.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    val diamondValue = hud.diamond
                    Text(
                        diamondValue.value.toString(),
                        color = AppColors.textSecondary()
                    )
                }
            }
        }

        // A 25 dp square hit target, 10 dp below the top; the 22 dp icon sits at its centre start,
        // leaving 3 dp free on the end side.
        Box(
            modifier = ComposeWidgets.clickable(
                modifier = Modifier.padding(top = 10.dp).width(25.dp).height(25.dp),
                onClick = clickSetting
            ),
            contentAlignment = Alignment.TopStart
        ) {
            ComposeWidgets.image(
                painter = painterResource(R.drawable.setting),
                modifier = Modifier
                    .size(22.dp)
                    .align(Alignment.CenterStart)
            )
        }
    }
}

/**
 * In-game variant: a back button replaces the avatar, and backAction is the only callback. The
 * pills are vertically centred in the Row and have no click handlers and no shake.
 */
@Composable
fun GameTopBar(modifier : Modifier,backAction : () -> Unit) {
    val hud = GameHudState
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The back button's hit target is a 33 dp square after the top and end padding; the 24 by
        // 33 dp arrow image is centred in it and fills its height.
        Box(
            modifier = ComposeWidgets.clickable(
                modifier = Modifier.padding(top = 11.dp, end = 5.dp).size(33.dp),
                onClick = backAction
            ),
            contentAlignment = Alignment.Center
        ) {
            ComposeWidgets.image(
                painter = painterResource(R.drawable.back),
                modifier = Modifier
                    .width(24.dp)
                    .height(33.dp)
            )
        }

        val energyValuePrefixDrawable = painterResource(R.drawable.energy_shape)
        val isChargerSwitchActive = hud.isCountdownActive.value
        // Plain padding takes the place of the clickable wrapper here; otherwise the layout,
        // background choice and overlay logic match TopBar's energy pill.
        Row(
            modifier = Modifier
                .padding(end = 8.dp)
                .padding(top = 10.dp)
                .width(BarWidth)
                .height(BarHeight)
                .paint(
                    painterResource(if (isChargerSwitchActive) R.drawable.charge_bg else R.drawable.number_bg),
                    contentScale = ContentScale.FillBounds
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Box(
                modifier = Modifier.padding(start = 1.dp),
                contentAlignment = Alignment.TopStart
            ) {
                ComposeWidgets.image(
                    painter = energyValuePrefixDrawable,
                    modifier = Modifier.size(22.dp)
                )
                if (hud.isCountdownActive.value) {
                    ComposeWidgets.image(
                        painter = painterResource(R.drawable.stop_image),
                        modifier = Modifier
                            .width(21.dp)
                            .height(13.dp)
                            .align(Alignment.BottomCenter)
                    )
                }
            }

            Box(
                modifier = Modifier
                    .padding(start = 2.dp, end = 5.dp)
                    .fillMaxWidth()
                    .height(22.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Row(
                    modifier = Modifier.fillMaxSize(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    if (!hud.isCountdownActive.value) {
                        val energyValue = hud.energy
                        Text(
                            text = energyValue.value.toString(),
                            color = AppColors.textPrimary(),
                            fontSize = 16.sp
                        )
                    }
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = hud.countdownText.value,
                            color = AppColors.textSecondary(),
                            fontSize = 12.sp
                        )
                    }
                }
            }
        }

        val addGoldIcon = painterResource(R.drawable.add_gold)
        // Unlike in TopBar, the gold pill here keeps an 8 dp end gap.
        Row(
            modifier = Modifier
                .padding(end = 8.dp)
                .padding(top = 10.dp)
                .width(BarWidth)
                .height(BarHeight)
                .paint(painterResource(R.drawable.number_bg), contentScale = ContentScale.FillBounds),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Box(
                modifier = Modifier.padding(start = 1.dp),
                contentAlignment = Alignment.TopStart
            ) {
                ComposeWidgets.image(
                    painter = addGoldIcon,
                    modifier = Modifier.size(22.dp)
                )
            }

            Box(
                modifier = Modifier
                    .padding(start = 2.dp, end = 5.dp)
                    .fillMaxWidth()
                    .height(22.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    val goldValue = hud.gold
                    Text(
                        goldValue.value.toString(),
                        color = AppColors.textSecondary()
                    )
                }
            }
        }

        val addDiamondIcon = painterResource(R.drawable.add_diamond)
        Row(
            modifier = Modifier
                .padding(end = 1.dp)
                .padding(top = 10.dp)
                .width(BarWidth)
                .height(BarHeight)
                .paint(painterResource(R.drawable.number_bg), contentScale = ContentScale.FillBounds),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Box(
                modifier = Modifier.padding(start = 1.dp),
                contentAlignment = Alignment.TopStart
            ) {
                ComposeWidgets.image(
                    painter = addDiamondIcon,
                    modifier = Modifier.size(22.dp)
                )
            }

            Box(
                modifier = Modifier
                    .padding(start = 2.dp, end = 5.dp)
                    .fillMaxWidth()
                    .height(22.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    val diamondValue = hud.diamond
                    Text(
                        diamondValue.value.toString(),
                        color = AppColors.textSecondary()
                    )
                }
            }
        }
    }
}

/**
 * Draws the avatar card: a 46 by 74 dp frame background with a clickable 41 by 45 dp portrait area
 * centred at its top, 4 dp down.
 */
@Composable
fun AvatarComponents(modifier: Modifier, clickAvatar: () -> Unit) {
    Box(
        modifier = modifier
            .width(46.dp)
            .height(74.dp)
            .paint(painterResource(R.drawable.game_avatar_bg), contentScale = ContentScale.FillBounds),
        contentAlignment = Alignment.TopStart
    ) {
        Box(
            modifier = ComposeWidgets.clickable(
                modifier = Modifier.padding(top = 4.dp).width(41.dp).height(45.dp),
                onClick = clickAvatar
            ).align(Alignment.TopCenter),
            contentAlignment = Alignment.TopStart
        ) {
            // The portrait model comes from hud.avatar and is loaded by Coil's
            // rememberAsyncImagePainter; default_portrait is shown while loading and whenever the
            // load fails.
            val hud = GameHudState
            ComposeWidgets.image(
                painter = rememberAsyncImagePainter(
                    model = hud.avatar.value,
                    placeholder = painterResource(R.drawable.default_portrait),
                    error = painterResource(R.drawable.default_portrait)
                ),
                modifier = Modifier.fillMaxSize().padding(start = 2.dp, top = 2.dp, end = 2.dp, bottom = 5.dp)
                    .clip(GenericShape { size, _ ->
                        lineTo(size.width, 0f)
                        // The clip path starts at the top-left origin, runs along the top edge and
                        // then down the right edge to the height minus 0.2 of the width. After the
                        // 2, 2, 2, 5 dp padding the clipped area is 37 by 38 dp, so this point
                        // lands at 38 − 7.4 = 30.6 dp.
                        lineTo(size.width, size.height -  (size.width * 0.2f))
                        // The arc's bounding box is a square whose side equals the width, centred
                        // at (width, height − 0.1·width); for 37 by 38 dp it spans (18.5, 15.8) to
                        // (55.5, 52.8). The arc starts at 160 degrees and sweeps −140 to end at
                        // 20. Because forceMoveTo is false, a straight segment joins the
                        // right-edge point to the start of the arc.
                        arcTo(Rect(size.width * 0.5f, size.height - (size.width * 0.60f), size.width * 1.5f, size.height + (size.width * 0.4f)), 160f, -140f, false)
                    })
            )
            // Drawn after the portrait, so this full-size image sits on top of it inside the same
            // hit area.
            ComposeWidgets.image(
                painter = painterResource(R.drawable.ic_personality_avatar_md),
                modifier = Modifier.fillMaxSize())
            // Mute badge shown in the top-end corner while music is off; the None transitions make
            // it appear and vanish instantly.
            AnimatedVisibility(
                visible = !hud.isMusicOn.value,
                modifier = Modifier.align(Alignment.TopEnd),
                enter = EnterTransition.None,
                exit = ExitTransition.None
            ) {
                ComposeWidgets.image(painter = painterResource(R.drawable.ic_mute), modifier = Modifier)
            }
        }
    }
}
