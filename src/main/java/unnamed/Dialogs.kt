/*
 * Wraps a Compose dialog window so that each dialog draws a half-transparent background image,
 * scaled to fill the height, under the caller's content, all inside DialogContainer.
 */
package unnamed

import com.dordator.robotblast.R
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

import androidx.compose.ui.window.Dialog as DialogWindow
import androidx.compose.ui.window.DialogProperties

@Composable
fun Dialogs(
    onDismissRequest: () -> Unit,
    properties: DialogProperties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = true),
    content:@Composable () -> Unit) {
    // By default the platform width limit is off, so the dialog can span the full window.
    DialogWindow({ onDismissRequest() }, properties = properties) {
        DialogContainer {
            ComposeWidgets.image(
                painter = painterResource(R.drawable.screen_background),
                modifier = Modifier
                    .fillMaxSize()
                    .alpha(0.5f),
                contentScale = ContentScale.FillHeight,
            )
            // Drawn after the image, so the content sits above the background.
            content()
        }
    }
}
