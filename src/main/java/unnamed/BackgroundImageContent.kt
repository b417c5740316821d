/*
 * Draws a fixed 198 by 118 dp card, painted with the settings background drawable scaled to fill
 * its width, with the localized settings label centered on it. Tapping anywhere on the card
 * dispatches SetRateDialogShown(true) to the view model. It is typed as composable content taking
 * an AnimatedVisibilityScope, so it can be handed to an animated visibility block, but the scope
 * itself is never read.
 */
package unnamed

import androidx.compose.foundation.clickable
import com.dordator.robotblast.R
import androidx.compose.material.Text
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dordator.robotblast.ui.setting.viewmodel.SettingViewModel

class BackgroundImageContent(
    private val model: SettingViewModel
) : @Composable (AnimatedVisibilityScope) -> Unit {

    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        Box(
            Modifier
                .width(198.dp)
                .height(118.dp)
                .clickable { model.dispatch(SettingAction.SetRateDialogShown(true)) }
                .paint(
                    painterResource(R.drawable.setting_background),
                    contentScale = ContentScale.FillWidth
                ),
            contentAlignment = Alignment.Center
        ) {
            // The label is held at exactly 90 dp wide, so a longer translation wraps within that
            // width instead of spreading across the card.
            Text(
                stringResource(R.string.settings),
                Modifier.requiredWidth(90.dp),
                fontSize = 16.sp,
                color = AppColors.textColor()
            )
        }
    }
}
