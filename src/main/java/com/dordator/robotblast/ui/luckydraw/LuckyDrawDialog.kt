/*
 * Shows a lucky-draw wheel dialog driven by a LuckyDrawViewModel. On first composition
 * LuckyDrawDialog sends Load, then reveals the wheel after 300 ms and the draw button 500 ms after
 * that. The wheel turns with the caller's anim value, and DrawInfo paints each item's point,
 * number and icon onto it, using bitmaps that decodeBitmaps fills into a remembered list. The
 * button works only while canDrawLuckyDraw holds; a tap shows an ad whose onRewarded callback
 * sends a Draw action with the current num. An error in uiState opens a retry dialog over
 * everything.
 */
package com.dordator.robotblast.ui.luckydraw

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.RectF
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.core.content.ContextCompat
import com.dordator.robotblast.R
import com.dordator.robotblast.app.App
import com.dordator.robotblast.base.bean.luckydraw.LuckyDrawInfo
import kotlinx.coroutines.delay
import unnamed.AppColors
import unnamed.findActivity
import unnamed.CloseButton
import unnamed.ComposeWidgets
import androidx.compose.material.Text
import unnamed.LoadLottie
import unnamed.LuckyDrawAction
import unnamed.RetryContentDialog
import unnamed.AdDialogs
import unnamed.clickableArea

@Composable
fun DrawInfo(
    items: List<LuckyDrawInfo>,
    bitmaps: List<Bitmap>
) {
    // Returning here keeps stepAngle from dividing by zero, so an empty item list draws nothing at
    // all.
    if (items.isEmpty()) return
    // Slices split the full circle evenly: with 8 items each slice is 45 degrees, so item 3 is
    // rotated by 135 degrees.
    val stepAngle = 360f / items.size
    val context = LocalContext.current
    val density = LocalDensity.current
    val textSizePx = with(density) { 13.sp.toPx() }
    val pointRadius = with(density) { 10.dp.toPx() }
    Canvas(
        modifier = Modifier
            .fillMaxSize(),
    ) {
        // The canvas is read once here; each slice below unwraps it to a framework Canvas so the
        // framework Paint objects built below can draw on it.
        val nativeCanvas = drawContext.canvas
        val width = size.width
        val height = size.height
        val canvasCenterX = width / 2
        val canvasCenterY = height / 2
        // This local shadows the DrawScope size and holds the icon's edge length, a quarter of the
        // half width. For an 800 px wide canvas the centre is at 400 and the icon is 100 px
        // square.
        val size = canvasCenterX * 0.25
        val circlePointPaint = Paint().asFrameworkPaint()
        circlePointPaint.isAntiAlias = true
        circlePointPaint.color = ContextCompat.getColor(context, R.color.color_ff7700)
        circlePointPaint.style = android.graphics.Paint.Style.FILL
        val circleTextPaint = Paint().asFrameworkPaint()
        circleTextPaint.isAntiAlias = true
        circleTextPaint.color = ContextCompat.getColor(context, R.color.FF330800)
        circleTextPaint.style = android.graphics.Paint.Style.FILL
        circleTextPaint.textSize = textSizePx
        // Each item gets its own slice: rotate around the centre, then draw its point, number and icon
        for (index in items.indices) {
            // DrawInfo can be composed before the bitmaps are decoded, or with more items than
            // bitmaps. Such a slice is drawn without its icon, and restore() still runs, so the
            // next slices keep their angles.
            runCatching {
                // Every slice is drawn at the same top position; the save/rotate pair then swings
                // it round the centre to its own angle.
                val circleCanvas = nativeCanvas.nativeCanvas
                circleCanvas.save()
                circleCanvas.rotate(stepAngle * index, canvasCenterX.toFloat(), canvasCenterY.toFloat())
                // The point sits at 28% of the centre's Y, which is near the wheel's top edge
                // before rotation.
                circleCanvas.drawCircle(
                    canvasCenterX.toFloat(),
                    canvasCenterY * 0.28f,
                    pointRadius,
                    circlePointPaint
                )
                val text = items[index].number.toString()
                // Subtracting half the measured width centres the number on the vertical axis;
                // topOrigin is the text baseline, just below the point.
                val leftOrigin = canvasCenterX - circleTextPaint.measureText(text) / 2
                val topOrigin = canvasCenterY * 0.31f
                circleCanvas.drawText(
                    text,
                    leftOrigin,
                    topOrigin,
                    circleTextPaint
                )
                val halfSize = size / 2
                // With an 800 x 800 canvas, halfSize is 50 and the icon fills the square from
                // (350,150) to (450,250), halfway between the top edge and the centre.
                val bitmapDst = RectF(
                    (canvasCenterX - halfSize).toFloat(),
                    (canvasCenterY * 0.5 - halfSize).toFloat(),
                    (canvasCenterX + halfSize).toFloat(),
                    (canvasCenterY * 0.5 + halfSize).toFloat()
                )
                // getOrNull skips the icon when there is no bitmap at this index, instead of
                // throwing out of the slice.
                bitmaps.getOrNull(index)?.let {
                    circleCanvas.drawBitmap(
                        it,
                        null,
                        bitmapDst,
                        circleTextPaint
                    )
                }
                // Restoring undoes this slice's rotation, so the next slice rotates from zero
                // rather than adding to this angle.
                circleCanvas.restore()
            }
        }
    }
}

@Composable
fun LuckyDrawDialog(
    luckyViewModel: LuckyDrawViewModel,
    anim: Animatable<Float, AnimationVector1D>,
    context: Context = LocalContext.current,
    onDismissListener: () -> Unit
) {
    // This is a plain list, not Compose state: it is filled in place by the effect below and read
    // by DrawInfo on its next draw.
    val bitmapList = remember { mutableListOf<Bitmap>() }
    // Bitmaps are decoded in this order, so the icon at index i is drawn on the slice for item i.
    val bitmapResIds = remember {
        listOf(
            R.drawable.spin10,
            R.drawable.spin20,
            R.drawable.spin30,
            R.drawable.spin40,
            R.drawable.spin50,
            R.drawable.spin60,
            R.drawable.spin70,
            R.drawable.spin80,
        )
    }
    
    // Animation states for smooth entrance
    var showWheel by remember { mutableStateOf(false) }
    var showButton by remember { mutableStateOf(false) }
    
    // Trigger animations on mount
    LaunchedEffect(Unit) {
        luckyViewModel.onAction(LuckyDrawAction.Load)
        // Stagger the animations
        delay(300)
        showWheel = true
        delay(500)
        showButton = true
    }
    
    val currentLuckyDrawState = luckyViewModel.luckyDrawState
    val currentUiState = luckyViewModel.uiState
    // derivedStateOf rereads the view model's states on each evaluation, so the button and its
    // taps follow loading, ongoing draws and the countdown without extra keys.
    val canDrawLuckyDraw by remember {
        derivedStateOf {
            currentUiState.value.canDrawLuckyDraw() && !currentUiState.value.isGettingLuckyDraw() && !luckyViewModel.countdownState.value.isRunning() && !currentUiState.value.isLoading()
        }
    }
    // The wheel drops in from one full height above with a bouncy spring, while the button slides
    // up from below with a plain tween.
    val wheelTransition =
        fadeIn(
            animationSpec = tween(durationMillis = 500)
        ) + slideInVertically(
            initialOffsetY = { -it },
            animationSpec = spring(dampingRatio = 0.6f, stiffness = 400f)
        )
    
    val buttonTransition =
        fadeIn(
            animationSpec = tween(durationMillis = 400)
        ) + slideInVertically(
            initialOffsetY = { it },
            animationSpec = tween(durationMillis = 600)
        )
    
    ConstraintLayout(
        modifier = Modifier.fillMaxSize()
    ) {
        // Bind bitmaps
        DisposableEffect(key1 = currentLuckyDrawState.value.items.size) {
            bitmapList.forEach { bitmap -> bitmap.recycle() }
            bitmapList.clear()
            bitmapList.addAll(decodeBitmaps(bitmapResIds))
            onDispose {
                bitmapList.forEach { bitmap -> bitmap.recycle() }
            }
        }
        val luckyDrawLayout = createRef()
        ComposeWidgets.image(
            painter = painterResource(R.drawable.lucky_draw_background),
            modifier = Modifier.fillMaxSize()
        )
        // The padding applies on every side and adds the current top inset to 10 dp, keeping the
        // title clear of the status area.
        ComposeWidgets.image(
            painter = painterResource(R.drawable.dialog_title_bg),
            modifier = Modifier
                .padding((App.getApp().currentTopInset() + 10).dp)
                .width(339.dp)
                .height(40.dp)
                .constrainAs(createRef()) {
                    centerHorizontallyTo(parent)
                }
        )
        // Lucky Draw Wheel with smooth animation
        AnimatedVisibility(
            visible = showWheel,
            enter = wheelTransition,
            modifier = Modifier.constrainAs(luckyDrawLayout) {
                centerHorizontallyTo(parent)
                // A vertical bias of 0.3 places the wheel above the screen's centre, leaving room
                // for the button below.
                centerVerticallyTo(parent, bias = 0.3f)
            }
        ) {
            Box(
                modifier = Modifier,
                contentAlignment = Alignment.TopStart
            ) {
                ComposeWidgets.image(
                    painter = painterResource(R.drawable.ic_rounded_rectangle),
                    modifier = Modifier
                        .width(123.dp)
                        .height(59.dp)
                        .align(Alignment.TopCenter)
                )
                CloseButton(
                    modifier = Modifier
                        .padding(start = 0.dp, top = 23.dp, end = 16.dp, bottom = 0.dp)
                        .size(30.dp)
                        .align(Alignment.TopEnd)
                        .clickableArea(onClick = { onDismissListener() })
                )
                // rotationZ turns the wheel image and DrawInfo together, so the numbers spin with
                // the wheel while the hook and close button stay still.
                Box(
                    modifier = Modifier
                        .padding(start = 0.dp, top = 13.dp, end = 0.dp, bottom = 0.dp)
                        .size(338.dp)
                        .graphicsLayer { rotationZ = anim.value },
                    contentAlignment = Alignment.TopStart
                ) {
                    ComposeWidgets.image(
                        painter = painterResource(R.drawable.lucky_wheel),
                        modifier = Modifier.fillMaxSize()
                    )
                    DrawInfo(
                        items = currentLuckyDrawState.value.items,
                        bitmaps = bitmapList
                    )
                }
                ComposeWidgets.image(
                    painter = painterResource(R.drawable.lucky_draw_hook),
                    modifier = Modifier
                        .padding(top = 4.dp)
                        .width(61.dp)
                        .height(69.dp)
                        .align(Alignment.Center)
                )
            }
        }
        val drawButtonLayout = createRef()
        // Draw Button with smooth animation
        AnimatedVisibility(
            visible = showButton,
            enter = buttonTransition,
            modifier = Modifier.constrainAs(drawButtonLayout) {
                centerHorizontallyTo(parent)
                // The button hangs 61 dp below the wheel's bottom edge, so it moves along if the
                // wheel's size changes.
                top.linkTo(luckyDrawLayout.bottom, margin = 61.dp)
            }
        ) {
            Box(
                modifier = Modifier
                    .width(159.dp)
                    .height(77.dp)
                    .clickableArea {
                        // When drawing is not allowed the tap is ignored; only the disabled
                        // background and icon show it.
                        if (canDrawLuckyDraw) {
                            val mActivity = findActivity(context)
                            if (mActivity != null) {
                                // The Draw action is sent only from onRewarded, so no draw is
                                // requested unless the ad reports a reward; if no activity is
                                // found, nothing happens.
                                AdDialogs.show(
                                    mActivity, onRewarded = {
                                        luckyViewModel.onAction(LuckyDrawAction.Draw(currentLuckyDrawState.value.num, 1))
                                    },
                                )
                            }
                        }
                    }
                    .paint(
                        painter = painterResource(
                            if (canDrawLuckyDraw) R.drawable.watch_ad_background
                            else R.drawable.watch_ad_background1
                        ),
                        contentScale = ContentScale.FillWidth
                    ),
                contentAlignment = Alignment.TopStart,
            ) {
                // The content has an order: a running draw shows the loading animation, then a
                // running countdown shows its seconds, and only otherwise is the draw count shown.
                if (currentUiState.value.isGettingLuckyDraw()) {
                    LoadLottie(Modifier.align(Alignment.Center), false)
                } else if (luckyViewModel.countdownState.value.isRunning()) {
                    Text(
                        text = "${luckyViewModel.countdownState.value.remainingSeconds}s",
                        fontSize = 16.sp,
                        color = AppColors.textColorNormal(),
                        modifier = Modifier
                            .padding(horizontal = 25.dp)
                            .align(Alignment.Center),
                    )
                } else {
                    val drawableResource =
                        if (canDrawLuckyDraw) R.drawable.ic_play_key else R.drawable.ic_play_key_disable
                    val numOfDrawColor =
                        if (canDrawLuckyDraw) AppColors.textColorHighlight() else AppColors.textColorNormal()
                    
                    Row(
                        modifier = Modifier
                            .padding(horizontal = 20.dp)
                            .align(Alignment.Center),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Bottom,
                    ) {
                        ComposeWidgets.image(
                            painter = painterResource(drawableResource),
                            modifier = Modifier
                                .padding(end = 2.dp)
                                .width(29.dp)
                                .height(25.dp)
                        )
                        // Shows the current count against the limit, for example 3/5 when num is 3
                        // and maxCount is 5.
                        Text(
                            text = "${currentLuckyDrawState.value.num}/${currentLuckyDrawState.value.maxCount}",
                            fontSize = 16.sp,
                            color = numOfDrawColor
                        )
                    }
                }
            }
        }
        // Any error in uiState opens the retry dialog; retrying repeats the same Draw request,
        // while dismissing sends ClearReward.
        luckyViewModel.uiState.value.error?.let {
            RetryContentDialog(
                errorCode = it.code,
                onDismissCallback = { luckyViewModel.onAction(LuckyDrawAction.ClearReward) },
                onRetryCallBack = { luckyViewModel.onAction(LuckyDrawAction.Draw(currentLuckyDrawState.value.num, 1)) }
            )
        }
    }
}

/**
 * Decodes each drawable id in order and returns a bitmap copy for each, made with an identity
 * matrix, so the output list has the same size and order as the input.
 */
fun decodeBitmaps(drawableIds: List<Int>): List<Bitmap> {
    val bitmaps = mutableListOf<Bitmap>()
    for (i in drawableIds.indices) {
        val temp = BitmapFactory.decodeResource(App.getApp().resources, drawableIds[i])
        bitmaps.add(Bitmap.createBitmap(temp, 0, 0, temp.width, temp.height, Matrix(), true))
    }
    return bitmaps
}
