/*
 * Fills the settings screen with a top-aligned, horizontally centered column: a white version
 * label, a row of two toggle buttons and then the language section. Each button gets a painter, a
 * lambda that reads its flag from model.state when called, and a lambda that dispatches the
 * matching toggle action. Fixed spacers of 7, 28 and 30 dp set the vertical gaps.
 */
package unnamed

import com.dordator.robotblast.R
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dordator.robotblast.ui.setting.viewmodel.SettingViewModel

class SettingsColumnContent(
    private val model: SettingViewModel,
    private val context: Context
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.requiredHeight(7.dp))
            // The localized version prefix is joined directly to getVersionName() with no
            // separator, so any space has to come from the string resource itself.
            Text("${stringResource(R.string.version)}${getVersionName()}",
                    color = Color.White, fontSize = 12.sp)

            Spacer(Modifier.requiredHeight(28.dp))
            // Arrangement.Start keeps the two buttons side by side in declaration order, with the
            // loudspeaker button first.
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                SoundEnableBtn(
                    painter = painterResource(R.drawable.ic_sound_loudspeaker),
                    { model.state.value.isSoundOn },
                    { model.dispatch(SettingAction.ToggleSound) }
                )
                SoundEnableBtn(
                    painter = painterResource(R.drawable.ic_vibration),
                    { model.state.value.isMusicOn },
                    { model.dispatch(SettingAction.ToggleMusic) }
                )
            }
            Spacer(Modifier.requiredHeight(30.dp))
            // The language section comes last and receives a plain Modifier along with the model
            // and the context.
            LanguageContent(Modifier, model, context)
        }
    }

}
