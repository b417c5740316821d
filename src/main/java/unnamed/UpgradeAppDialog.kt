/*
 * Shows an upgrade prompt inside a Dialogs container: a centered banner with the message, a title
 * image overlapping its top edge, an optional close button above its top-right corner, and a
 * button below it that opens this app's market page. Every other element is placed relative to the
 * banner, so moving or resizing the banner moves the whole group. The caller's onDismissRequest is
 * reached only through the close button, which exists only when isForced is false.
 */
package unnamed

import com.dordator.robotblast.R
import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.dordator.robotblast.app.App

/**
 * When isForced is true, the market button is the only clickable element here; context defaults to
 * the composition's LocalContext and is handed to openMarket.
 */
@Composable
fun UpgradeAppDialog(
    isForced: Boolean,
    context: Context = LocalContext.current,
    onDismissRequest: () -> Unit
) {
    // The container's own dismiss request gets NoOpAction rather than onDismissRequest, so that
    // callback is invoked only from the close button below.
    Dialogs(
        onDismissRequest = NoOpAction,
        content = {
            ConstraintLayout(modifier = Modifier.fillMaxSize()) {
                // The banner is the anchor that the title, close button and market button link to.
                val (bannerRef) = createRefs()
                Box(
                    modifier = Modifier
                        .width(282.dp)
                        .height(129.dp)
                        .paint(
                            painterResource(id = R.drawable.upgrade_banner),
                            contentScale = ContentScale.FillBounds
                        )
                        .constrainAs(bannerRef, CenterInParent)
                ) {
                    Text(
                        text = stringResource(id = R.string.upgrade_message),
                        fontSize = 16.sp,
                        color = Color.White,
                        textAlign = TextAlign.Center,
                        modifier = Modifier
                            .padding(top = 5.dp)
                            .padding(horizontal = 15.dp)
                            .align(alignment = Alignment.Center)
                    )
                }
                ComposeWidgets.image(
                    painterResource(id = R.drawable.upgrade_title),
                    Modifier
                        .width(145.dp)
                        .height(121.dp)
                        .constrainAs(createRef()) {
                            centerHorizontallyTo(bannerRef)
                            // The negative margin lifts the title's top 83dp above the banner's
                            // top, so with its 121dp height the lower 38dp overlaps the banner.
                            top.linkTo(bannerRef.top, (-83).dp)
                        }
                )
                // The close button is only offered when the upgrade is not enforced
                if (!isForced) {
                    CloseButton(
                        modifier = Modifier
                            .size(30.dp)
                            .clickableArea(onClick = { onDismissRequest() })
                            .constrainAs(createRef()) {
                                end.linkTo(bannerRef.end)
                                // The 30dp button's end edge lines up with the banner's, and its
                                // bottom sits 30dp above the banner's top edge.
                                bottom.linkTo(bannerRef.top, 30.dp)
                            }
                    )
                }
                // The whole 198x118dp box is clickable, not just its label; a click opens the
                // market page for App.instance.packageName.
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier
                        .width(198.dp)
                        .height(118.dp)
                        .clickableArea(onClick = {
                            openMarket(
                                context = context,
                                packageName = App.instance.packageName
                            )
                        })
                        .paint(
                            painterResource(id = R.drawable.base_22),
                            contentScale = ContentScale.FillWidth
                        )
                        .constrainAs(createRef()) {
                            centerHorizontallyTo(parent)
                            // It centers on the parent like the banner does, and the -9dp margin
                            // pulls it 9dp up over the banner's bottom edge.
                            top.linkTo(bannerRef.bottom, (-9).dp)
                        }
                ) {
                    Text(
                        text = stringResource(id = R.string.upgrade_button),
                        fontSize = 16.sp,
                        color = AppColors.labelColor,
                        modifier = Modifier.widthIn(max = 110.dp)
                    )
                }
            }
        })
}
