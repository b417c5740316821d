/*
 * Shows a modal error dialog whose message and button depend on the error code. For code 11 it
 * shows the caller's message, or a fallback string when that is null, with an OK button that ends
 * the process. Any other code shows the fallback string with a retry button that calls
 * onRetryCallBack. The logo, message box and button are all positioned relative to the background
 * image, and CenterConstraints places that image.
 */
package unnamed

import com.dordator.robotblast.R
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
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
import kotlin.system.exitProcess

@Composable
fun AuthErrorDialog(
    message: String?,
    code: Int,
    onRetryCallBack: () -> Unit
) {
    // Dismiss requests go to a handler that does nothing, so outside taps or back presses trigger
    // no action from this code.
    Dialogs(onDismissRequest = NoOpAction) {
        ConstraintLayout(modifier = Modifier.fillMaxSize()) {
            // Every other element links to this reference, so it must be created and constrained
            // first.
            val modalBackground = createRef()
            ComposeWidgets.image(
                painter = painterResource(id = R.drawable.modal_bg),
                modifier = Modifier
                    .width(282.dp)
                    .height(129.dp)
                    .constrainAs(modalBackground, CenterConstraints)
            )

            ComposeWidgets.image(
                painter = painterResource(id = R.drawable.modal_logo),
                modifier = Modifier
                    .width(145.dp)
                    .height(121.dp)
                    .constrainAs(createRef()) {
                        // The negative margin lifts the logo 83dp above the background's top edge,
                        // so the logo overlaps the modal's upper border.
                        top.linkTo(modalBackground.top, (-83).dp)
                        centerHorizontallyTo(modalBackground)
                    }
            )

            Box(
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .constrainAs(createRef()) {
                        centerTo(modalBackground)
                        // fillToConstraints makes the box take the background's bounds, and the
                        // 8dp horizontal padding keeps the text inside the modal.
                        height = Dimension.fillToConstraints
                        width = Dimension.fillToConstraints
                    },
                contentAlignment = Alignment.Center
            ) {
                // Only code 11 uses the caller's message, falling back to the generic string when
                // it is null; other codes ignore message entirely.
                Text(
                    text = if (code == 11) message ?: stringResource(id = R.string.server_error_RTY02) else stringResource(
                        id = R.string.server_error_RTY02
                    ),
                    color = Color.White,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center
                )
            }

            Box(
                modifier = ComposeWidgets.clickable(
                    Modifier
                        .width(194.dp)
                        .height(114.dp)
                ) {
                    // Code 11 closes the app instead of retrying
                    if (code == 11) exitProcess(0) else onRetryCallBack()
                }
                    .constrainAs(createRef()) {
                        // The -9dp margin pulls the button up so it overlaps the background's
                        // bottom edge.
                        top.linkTo(modalBackground.bottom, (-9).dp)
                        centerHorizontallyTo(parent)
                    }
                    .paint(
                        painterResource(id = R.drawable.btn_small_green),
                        contentScale = ContentScale.FillWidth
                    ),
                contentAlignment = Alignment.Center
            ) {
                // The label matches the click action: OK for code 11, which exits, and retry for
                // every other code.
                Text(
                    text = if (code == 11) stringResource(
                        id = R.string.content_description_ok_btn
                    ) else stringResource(
                        id = R.string.button_retry
                    ),
                    color = AppColors.textColor,
                    fontSize = 20.sp
                )
            }
        }
    }
}
