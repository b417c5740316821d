/*
 * Shows a rating prompt while isShow returns true: a half-transparent full-screen backdrop, a
 * textured message panel placed with ConstraintLayout, and a border strip, close button and rate
 * button all positioned against that panel. Both the outside dismissal of Dialogs and the close
 * button call onDismissRequest. The lower button calls openMarket with the context's own package
 * name.
 */
package unnamed

import com.dordator.robotblast.R
import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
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

/**
 * The context defaults to the composition's LocalContext. Its packageName decides which listing
 * the rate button asks openMarket to open.
 */
@Composable
fun RatingDialog(isShow: () -> Boolean, context: Context = LocalContext.current, onDismissRequest: () -> Unit) {
    // isShow is read during composition. Once it returns false, nothing below is composed, so the
    // dialog disappears on the next recomposition.
    if (isShow()) {

        Dialogs(onDismissRequest = { onDismissRequest() }) {
            ConstraintLayout(modifier = Modifier
                .fillMaxSize()
            ) {
                // Only the panel gets a named reference, because the other elements are positioned
                // relative to it and can use anonymous createRef() calls.
                val (dialog) = createRefs()

                // Drawn first, so it sits beneath every later child and dims the screen at half
                // opacity.
                ComposeWidgets.image(
                    painter = painterResource(id = R.drawable.grad_base),
                    modifier = Modifier.fillMaxSize().alpha(0.5f),
                    contentScale = ContentScale.FillHeight
                )

                // Padding comes after paint in the chain, so the 10dp horizontal inset narrows
                // only the text area while the texture fills the whole 282×129dp box.
                Box(
                    modifier = Modifier
                        .width(282.dp)
                        .height(129.dp)
                        .paint(
                            painter = painterResource(id = R.drawable.texture_grey),
                            contentScale = ContentScale.FillBounds
                        )
                        .constrainAs(dialog) {
                            centerHorizontallyTo(parent)
                            // slightly above the vertical centre
                            centerVerticallyTo(parent, bias = 0.38f)
                        }
                        .padding(horizontal = 10.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(R.string.rate_us),
                        color = Color.White,
                        fontSize = 16.sp,

                        textAlign = TextAlign.Center

                    )
                }
                //OUTER BORDER TEXTURE
                ComposeWidgets.image(
                    painter = painterResource(id = R.drawable.outer_border_texture),
                    modifier = Modifier
                        .width(128.dp)
                        .height(22.dp)
                        .constrainAs(createRef()) {
                            centerHorizontallyTo(dialog)
                            top.linkTo(dialog.top, -15.dp)
                        }
                )

                //CLOSE BUTTON
                CloseButton(
                    modifier = ComposeWidgets
                        .clickable(
                            modifier = Modifier
                                .size(30.dp)
                        ) {
                            // Uses the same callback as dismissal from outside, so the caller
                            // handles both the same way.
                            onDismissRequest()
                        }
                        .constrainAs(createRef()) {
                            end.linkTo(dialog.end)
                            // The 30dp button is aligned to the panel's right edge, and its bottom
                            // sits 30dp above the panel's top, leaving a visible gap.
                            bottom.linkTo(dialog.top, 30.dp)
                        })
                Box(
                    modifier = ComposeWidgets.clickable(Modifier
                    .width(198.dp)
                    .height(118.dp)
                ) {
                    // Passes this app's own package name, so the market opens on the running app.
                    openMarket(context, context.packageName)
                }
                .constrainAs(createRef()) {
                    // With no margin, the button's top touches the panel's bottom. Both are
                    // centred on the parent, so they line up horizontally.
                    top.linkTo(dialog.bottom)
                    centerHorizontallyTo(parent)
                }
                .paint(
                    painter = painterResource(id = R.drawable.button_grey_base),
                    contentScale = ContentScale.FillWidth
                ),
                contentAlignment = Alignment.Center,
                ){
                    // requiredWidth fixes the label at 90dp regardless of the box's constraints,
                    // so longer text wraps inside that width.
                    Text(
                        text = stringResource(R.string.rate_it),
                        modifier = Modifier.requiredWidth(90.dp),
                        fontSize = 16.sp,
                        color = AppColors.textColor()
                    )
                }
            }
        }
    }
}
