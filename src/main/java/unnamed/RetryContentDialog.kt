/*
 * Shows an error popup with a retry action inside a Dialogs wrapper that receives the dismiss
 * callback. A ConstraintLayout places a background panel, then anchors an illustration, a close
 * button, a message and a retry button to that panel's edges, so moving or resizing the panel
 * moves all of them. The message depends only on errorCode. The close button calls
 * onDismissCallback, and the button below the panel calls onRetryCallBack.
 */
package unnamed

import com.dordator.robotblast.R
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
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

@Composable
fun RetryContentDialog(errorCode: Int?,onDismissCallback:()->Unit,onRetryCallBack: () -> Unit) {
    Dialogs(onDismissCallback) {
        ConstraintLayout(modifier = Modifier.fillMaxSize().clickable(false, onClick = onDismissCallback)) {
            val (popup,textPopup) = createRefs()
            ComposeWidgets.image(painterResource(R.drawable.exchange_rate_bg),
            Modifier.width(282.dp).height(129.dp).constrainAs(popup) {
                // A bias of 0.45 puts the panel slightly above the vertical centre of the screen.
                centerVerticallyTo(parent, 0.45f)
                centerHorizontallyTo(parent)

            }

            )
            val downImage = createRef()
            ComposeWidgets.image(painterResource(R.drawable.exchange_pana),Modifier.width(145.dp).height(121.dp).
            constrainAs(downImage){
                centerHorizontallyTo(popup)
                // The negative margin raises the 121dp image 83dp above the panel's top, so its
                // lower 38dp overlaps the panel.
                top.linkTo(popup.top,
                    margin = (-83).dp)
            })

            val close = createRef()
            CloseButton(Modifier.size(30.dp).clickable(onClick = onDismissCallback).constrainAs(close){
                end.linkTo(popup.end)
                // The close button sits 30dp above the panel, flush with its right edge.
                bottom.linkTo(popup.top,margin=30.dp)
            })

            Box(Modifier.constrainAs(textPopup){
                centerTo(popup)
                // The message box takes the panel's own bounds, so the text stays centred on the
                // panel.
                width = Dimension.fillToConstraints
                height = Dimension.fillToConstraints
            },contentAlignment = Alignment.Center){
                val popText =
                    stringResource(id = if(errorCode==502) R.string.server_error else R.string.request_error)
                Text(
                    text = popText,
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    fontSize = 16.sp
                )
            }
            val button = createRef()

            Box(Modifier.width(width = 198.dp).height(height = 118.dp).clickable(onClick=onRetryCallBack).paint(
                painterResource(R.drawable.action_button_free),
                contentScale = ContentScale.FillWidth)
                .constrainAs(button){
                    centerHorizontallyTo(parent)
                    // The -9dp margin lifts the button 9dp up, so it overlaps the panel's bottom
                    // edge.
                    top.linkTo(popup.bottom,
                        margin = (-9).dp)
                },contentAlignment = Alignment.Center){
                Text(
                    stringResource(R.string.retry),
                    Modifier.widthIn(max=110.dp),
                    fontSize=16.sp,
                    color = AppColors.buttonTextColor()
                )
            }
        }
    }
}
