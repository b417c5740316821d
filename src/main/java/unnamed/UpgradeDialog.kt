/*
 * Shows a dialog with a splat cloud image and, depending on showCountdown, either a countdown or
 * status message centred on the cloud or a ready image with ready text above it. The only local
 * state is whether the continue control is visible. A one-shot launched effect turns that flag on,
 * and the control then animates in below the cloud. Dismissing the dialog and tapping the continue
 * area both route to the same onDismissCallback.
 */
package unnamed

import com.dordator.robotblast.R
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import kotlinx.coroutines.delay

@Composable
fun UpgradeDialog(
    showCountdown: Boolean,
    count: Int? = null,
    onDismissCallback: () -> Unit
) {
    // Dismissal and the continue tap share onDismissCallback, so the caller cannot tell which path
    // closed the dialog.
    Dialogs(onDismissRequest = { onDismissCallback() }) {
        // Starts false so the continue control is hidden on the first frame; remember keeps the
        // flag across recompositions.
        var showContinueButton by remember {
            mutableStateOf(false)
        }

        // Reveal the continue button shortly after the dialog opens
        LaunchedEffect(Unit) {
            // Keyed on Unit, the effect runs once when the dialog content enters composition, so
            // later recompositions, such as a changing count, do not restart the delay.
            delay(200)
            showContinueButton = true
        }

        ConstraintLayout(
            Modifier
                .fillMaxSize()
        ) {
            // Both refs are created up front because the texts and the continue control link to
            // the cloud's edges.
            val (splatCloudImage, readyImage) = createRefs()

            ComposeWidgets.image(
                painterResource(R.drawable.splat_background),
                modifier = Modifier
                    .constrainAs(splatCloudImage) {
                        // A bias of 0.4 puts 40% of the free vertical space above the image. For
                        // example, in an 800 dp parent, (800 - 129) × 0.4 ≈ 268 dp sits above the
                        // cloud.
                        centerVerticallyTo(parent, 0.4f)
                        centerHorizontallyTo(parent)
                    }
                    .width(282.dp)
                    .height(129.dp),
                contentScale = ContentScale.FillWidth
            )

            if (showCountdown) {
                // A non-null count takes precedence. The webId message is only used when count is
                // null.
                val message = if (count != null) {
                    stringResource(id = R.string.get_ready_countdown_message, count)
                } else {
                    stringResource(
                        id = R.string.splat_count_message,
                        GameHudState.webId.value ?: -1
                    )
                }
                val centerTextView = createRef()
                Text(
                    text = message,
                    Modifier
                        .padding(horizontal = 5.dp)
                        .constrainAs(centerTextView) {
                            centerTo(splatCloudImage)
                            // Stretching to the constraints makes the text as wide as the cloud,
                            // so long messages wrap and centre within it.
                            width = Dimension.fillToConstraints
                        },
                    color = Color.White,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center
                )
            } else {
                ComposeWidgets.image(
                    painterResource(R.drawable.vevon_ready),
                    modifier = Modifier
                        .constrainAs(readyImage) {
                            // With a -30 dp margin the image top sits 30 dp above the cloud's top,
                            // so the 78 dp image reaches about 48 dp into the cloud.
                            top.linkTo(splatCloudImage.top, (-30).dp)
                            centerHorizontallyTo(splatCloudImage)
                        }
                        .width(83.dp)
                        .height(78.dp),
                    contentScale = ContentScale.FillWidth
                )

                val message = stringResource(id = R.string.ready)
                val centerTextView = createRef()
                Text(
                    text = message,
                    Modifier
                        .padding(horizontal = 10.dp)
                        .constrainAs(centerTextView) {
                            // Only horizontal centring is set, so the text's vertical position
                            // comes solely from this 5 dp gap below the ready image.
                            top.linkTo(readyImage.bottom, 5.dp)
                            centerHorizontallyTo(splatCloudImage)
                            width = Dimension.fillToConstraints
                        },
                    color = Color.White,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center
                )
            }

            // The control fades in over 500 ms while sliding up from one full own height below,
            // and sits 42 dp under the cloud. The clickable area is on the animated wrapper, not
            // on the button itself.
            AnimatedVisibility(
                visible = showContinueButton,
                enter = fadeIn(animationSpec = tween(500)) + slideInVertically(initialOffsetY = { it }),
                modifier = Modifier
                    .constrainAs(createRef()) {
                        top.linkTo(splatCloudImage.bottom, 42.dp)
                        centerHorizontallyTo(parent)
                    }
                    .clickableArea { onDismissCallback() }
            ) {
                ContinueButton()
            }
        }
    }
}
