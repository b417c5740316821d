package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dordator.robotblast.R

/**
 * The app's shared image and click helpers.
 */
object ComposeWidgets {

    /** A decorative image: no content description. */
    @Composable
    fun image(
        painter: Painter,
        modifier: Modifier = Modifier,
        contentScale: ContentScale = ContentScale.Fit,
        alpha: Float = 1f
    ) {
        Image(
            painter = painter,
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale,
            alpha = alpha
        )
    }

    /** Returns [modifier] made clickable. */
    fun clickable(modifier: Modifier = Modifier, enabled: Boolean = true, onClick: () -> Unit): Modifier =
        modifier.clickable(enabled = enabled, onClick = onClick)
}

/**
 * Makes the element clickable; with [indication] false no ripple is drawn. The area always takes
 * the tap, so a backdrop with an empty action swallows clicks under it.
 */
fun Modifier.clickableArea(indication: Boolean = true, onClick: () -> Unit): Modifier =
    if (indication) clickable(onClick = onClick) else composed {
        clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = onClick
        )
    }

/** The 30dp close button of the dialogs; the caller's modifier carries size, place and click. */
@Composable
fun CloseButton(modifier: Modifier = Modifier) {
    ComposeWidgets.image(painterResource(R.drawable.btn_close), modifier)
}

/**
 * A framed panel holding [content], with a labelled button under it that calls [onClick].
 */
@Composable
fun ActionButton(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit,
    content: @Composable BoxScope.() -> Unit = {}
) {
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Box(
            modifier = Modifier
                .width(320.dp)
                .height(260.dp)
                .paint(painterResource(R.drawable.bg_action_panel), contentScale = ContentScale.FillBounds),
            content = content
        )
        Box(
            modifier = Modifier
                .width(160.dp)
                .height(50.dp)
                .paint(painterResource(R.drawable.bg_action_button), contentScale = ContentScale.FillBounds)
                .clickableArea(onClick = onClick),
            contentAlignment = Alignment.Center
        ) {
            Text(text = text, fontSize = 16.sp, color = AppColors.buttonTextColor())
        }
    }
}

/** The "continue" button of the ready dialog (the caller handles the tap). */
@Composable
fun ContinueButton() {
    ComposeWidgets.image(painterResource(R.drawable.btn_continue), Modifier.width(160.dp).height(50.dp))
}

/** The button that opens the store. */
@Composable
fun OpenStoreButton(onClick: () -> Unit) {
    ComposeWidgets.image(
        painterResource(R.drawable.btn_open_store),
        Modifier.width(160.dp).height(50.dp).clickableArea(onClick = onClick)
    )
}

/** Full-size holder of a dialog's content. */
@Composable
fun DialogContainer(content: @Composable BoxScope.() -> Unit) {
    Box(modifier = Modifier.fillMaxSize(), content = content)
}

/** Full-width holder of one list or menu item. */
@Composable
fun ItemContainer(content: @Composable BoxScope.() -> Unit) {
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center, content = content)
}
