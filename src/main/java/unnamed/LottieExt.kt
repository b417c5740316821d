/*
 * Composable helpers that play looping Lottie animations loaded from asset JSON files and their
 * image folders. They draw a loading spinner over an optional half-transparent backdrop, a play
 * button with an icon on top, and a robot whose playback depends on the main UI state. Each
 * composable passes its rememberLottieComposition result through a small function that returns the
 * result's current value, which is null until loading finishes.
 */
package unnamed

import com.dordator.robotblast.R
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.RenderMode
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionResult
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition

@Composable
fun LoadLottie(
    modifier: Modifier,
    isOnlyBorderColor: Boolean = true
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The backdrop is emitted before the animation, so the spinner added after it in the Box
        // draws on top.
        if (isOnlyBorderColor) {
            ComposeWidgets.image(
                painterResource(R.drawable.rectangle_31),
                modifier = Modifier
                    .fillMaxSize()
                    .alpha(0.5f)
                    .clickableArea(false) {},

                contentScale = ContentScale.FillHeight
            )
        }
        // IterateForever keeps looping, and the spinner stays 47 dp and centred whatever size the
        // box has.
        LottieAnimation(
            composition = loadingComposition(
                rememberLottieComposition(
                    LottieCompositionSpec.Asset("loading/data.json"),
                    "loading/images"
                )
            ),
            modifier = Modifier
                .size(47.dp)
                .align(Alignment.Center),
            iterations = LottieConstants.IterateForever
        )
    }
}

@Composable
fun PlayButtonLottie(
    modifier: Modifier
) {

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The 172 by 97 dp area is scaled by 1.2 at draw time only, so it looks about 206 by 116
        // dp while layout still reserves 172 by 97.
        LottieAnimation(
            composition = buttonComposition(
                rememberLottieComposition(
                    LottieCompositionSpec.Asset("button/data.json"),
                    "button/images"
                )
            ),
            modifier = Modifier
                .width(172.dp)
                .height(97.dp)
                .scale(1.2f),
            iterations = LottieConstants.IterateForever,
            contentScale = ContentScale.FillWidth
        )
        // Declared after the animation, so the icon draws over it, pinned to the top centre.
        ComposeWidgets.image(
            painterResource(R.drawable.vector),
            modifier = Modifier
                .width(91.dp)
                .height(28.dp)
                .align(Alignment.TopCenter),
        )
    }
}

@Composable
fun RobotLottie() {
    // Playback runs while at least one of the two image error flags is false, and pauses only when
    // both are set.
    LottieAnimation(
        composition = robotComposition(
            rememberLottieComposition(
                LottieCompositionSpec.Asset("robot/data.json"),
                "robot/images"
            )
        ),
        modifier = Modifier
            .width(289.dp)
            .height(381.dp)
            .scale(1.15f),
        isPlaying = MainUiStates.uiState.value.run {
            !isFirstImgError
        } || MainUiStates.uiState.value.run {
            !isSecondImgError
        },
        iterations = LottieConstants.IterateForever,
        enableMergePaths = true,
        renderMode = RenderMode.HARDWARE
    )
}

/**
 * A null result is accepted by LottieAnimation, which then draws nothing until loading completes.
 */
fun loadingComposition(result: LottieCompositionResult) = result.value

fun buttonComposition(result: LottieCompositionResult) = result.value

fun robotComposition(result: LottieCompositionResult) = result.value
