/*
 * Shows a blocking error dialog whose message is chosen by an integer error code. Its no-op
 * dismiss handler means back presses and outside taps do not close it. A fixed-size frame image is
 * centred on screen and anchors the other elements: a picture overlapping its top, the message
 * inside it, and a button hanging below it. On first composition the dialog sends one action to
 * the view model, and the button label shows a value taken from the view model's state.
 */
package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.hilt.navigation.compose.hiltViewModel
import kotlin.system.exitProcess

import com.dordator.robotblast.R
import com.dordator.robotblast.ui.common.dialog.cheat.CountdownViewModel

@Composable
fun CheatErrorDialog(
    errorType: Int,
    viewModel: CountdownViewModel = hiltViewModel()
) {
    Dialogs(
        onDismissRequest = {}
    ) {
        // Keyed on Unit, this effect runs once when the dialog content enters composition, not on
        // every recomposition.
        LaunchedEffect(Unit) {
            viewModel.onAction(StableBase.Default)
        }

        // The error code picks the message; unknown codes fall back to the generic one
        val messageResId = when(errorType){
            // Codes 1 and 4 are unlisted, so they also fall through to the unknown-error message.
            2 -> R.string.cheat_no_installer_error_message
            3 -> R.string.cheat_unpackaged_app_error_message
            5 -> R.string.cheat_tampering_error_message
            else -> R.string.cheat_unknown_error_message
        }
        val message = stringResource(messageResId)
        ConstraintLayout(Modifier.fillMaxSize()) {
            // clFrame is the anchor that the picture, message and button are all linked to.
            val (clFrame) = createRefs()
            val painter = painterResource(R.drawable.frame_saving)
            ComposeWidgets.image(
                painter = painter,
                modifier = Modifier
                    .width(282.dp)
                    .height(129.dp)
                    .constrainAs(clFrame) {
                        centerHorizontallyTo(parent)
                        // A bias of 0.5 places the frame exactly midway between the parent's top
                        // and bottom.
                        centerVerticallyTo(parent, 0.5f)
                    },
            )

            val painterImage = painterResource(R.drawable.img_miss_it)
            ComposeWidgets.image(
                painter = painterImage,
                modifier = Modifier
                    .width(145.dp)
                    .height(121.dp)
                    .constrainAs(createRef()) {
                        centerHorizontallyTo(parent)
                        // The picture's top sits 83dp above the frame's top, so the lower 38dp of
                        // its 121dp height (121 - 83) overlaps the frame.
                        top.linkTo(clFrame.top, margin = (-83).dp)
                    }
            )

            val clMessage = createRef()
            Box(
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .constrainAs(clMessage) {
                        centerHorizontallyTo(clFrame)
                        top.linkTo(clFrame.top, margin = 15.dp)
                        bottom.linkTo(clFrame.bottom, margin = 15.dp)
                        // Start and end come from the frame, so the box is 282dp wide and text
                        // gets 242dp after the 20dp side padding. Its height is 129 - 15 - 15 =
                        // 99dp.
                        width = Dimension.fillToConstraints
                        height = Dimension.fillToConstraints
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = message,
                    color = Color.White,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center
                )
            }

            val resumeState = viewModel.state

            val bubblePainter = painterResource(R.drawable.btn_icon)
            Box(
                modifier = Modifier
                    .width(198.dp)
                    .height(118.dp)
                    .clickableArea(false) {
                        // Ends the whole process with status 0, which is the only way out of this
                        // dialog.
                        exitProcess(0)
                    }
                    .paint(bubblePainter, contentScale = ContentScale.FillWidth)
                    .constrainAs(createRef()) {
                        centerHorizontallyTo(parent)
                        // The negative margin tucks the button's top 9dp up over the frame's
                        // bottom edge.
                        top.linkTo(clFrame.bottom, margin = (-9).dp)
                    },
                contentAlignment = Alignment.Center
            ) {
                // The state value is divided by 1000 before " s" is appended, so 4000 shows as "4
                // s".
                Text(
                    text = "${resumeState.value.cheatErrorNum / 1000} s",
                    color = AppColors.countdownTextColor,
                    fontSize = 16.sp
                )
            }
        }
    }
}
