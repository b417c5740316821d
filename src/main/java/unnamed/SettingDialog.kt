/*
 * Builds the settings dialog UI in Jetpack Compose, with a language picker and a sound toggle
 * button. SettingDialog opens a Dialogs host, flips a visibility flag once after it appears, and
 * passes that flag with the view model and context to SettingScreenContent. LanguageContent shows
 * the current language as a button that opens a DropdownMenu of LanguageItem rows. Picking a row
 * with a different language dispatches SetLanguage to SettingViewModel and then applies the
 * matching locale through LocaleUtils. Language id 1 maps to the en label string, 2 to the ja
 * label, and any other value to the vi label.
 */
package unnamed

import com.dordator.robotblast.R
import android.content.Context
import android.content.res.Resources
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.DropdownMenu
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.hilt.navigation.compose.hiltViewModel
import com.dordator.robotblast.ui.setting.viewmodel.SettingViewModel
import com.dordator.robotblast.util.LocaleUtils

@Composable
fun LanguageContent(
    modifier: Modifier,
    viewModel: SettingViewModel,
    currentContext: Context
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopEnd
    ) {

        // The menu order is fixed as id 1, then 2, then 0, and remember keeps the same list across
        // recompositions.
        val languages = remember { listOf(1, 2, 0) }
        val languageCode = viewModel.state.value.languageCode()

        // Any code other than 1 or 2 falls through to the vi label, so an unexpected code still
        // shows text.
        val currentLanguage = when (languageCode) {
            1 -> {
                stringResource(id = R.string.btn_text_language_indicator_en)
            }
            2 -> {
                stringResource(id = R.string.btn_text_language_indicator_ja)
            }
            else -> {
                stringResource(id = R.string.btn_text_language_indicator_vi)
            }
        }

        // This flag drives both the dropdown and the arrow image. Tapping the button sets it to
        // true, and dismissing the menu or picking a new language sets it back to false.
        val expanded = remember { mutableStateOf(false) }

        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

            Box(
                modifier = Modifier
                    .width(184.dp)
                    .height(40.dp)
                    .paint(
                        painter = painterResource(id = R.drawable.bg_button_dialog_setting),
                        contentScale = ContentScale.FillBounds
                    )
                    .clickableArea(false) { expanded.value = true },
                contentAlignment = Alignment.TopStart
            ) {

                // The 46dp end padding keeps the label centred in the 138dp left of the arrow
                // image (184dp minus 46dp).
                Box(
                    modifier = Modifier
                        .padding(end = 46.dp)
                        .fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {

                    Text(
                        text = currentLanguage,
                        fontWeight = FontWeight.Bold,
                        fontSize = 16.sp,
                        color = Color.White,
                        textAlign = TextAlign.Center
                    )

                }

                ComposeWidgets.image(
                    painter = painterResource(
                        id = if (expanded.value) R.drawable.bg_drop_down_menu_language
                        else R.drawable.bg_left_drop_down_menu_language
                    ),
                    modifier = Modifier
                        .width(46.dp)
                        .height(40.dp)
                        .align(alignment = Alignment.CenterEnd)
                )

            }

            // A transparent surface lets the bg_frame_dialog_setting painting show instead of the
            // menu's default background.
            MaterialTheme(colors = MaterialTheme.colors.copy(surface = Color.Transparent)) {
                // On a display 720dp wide, the menu is 184/360*720 = 368dp wide and 102/360*720 =
                // 204dp tall. Both sizes follow the whole display's width, not the width of this
                // Box.
                DropdownMenu(
                    expanded = expanded.value,
                    onDismissRequest = { expanded.value = false },
                    // Sizes are scaled from a 360dp-wide reference screen
                    modifier = Modifier
                        .width((184 / 360f * (Resources.getSystem().displayMetrics.widthPixels / Resources.getSystem().displayMetrics.density)).dp)
                        .height((102 / 360f * (Resources.getSystem().displayMetrics.widthPixels / Resources.getSystem().displayMetrics.density)).dp)
                        .paint(
                            painter = painterResource(id = R.drawable.bg_frame_dialog_setting),
                            contentScale = ContentScale.FillBounds
                        )
                        .align(alignment = Alignment.CenterHorizontally)
                ) {
                    languages.forEach { languageId ->
                        LanguageItem(
                            languageId = languageId,
                            viewModel = viewModel,
                            currentContext = currentContext,
                            clickable = { expanded.value = false }
                        )
                    }
                }
            }
        }

    }
}

@Composable
fun LanguageItem(
    languageId: Int,
    viewModel: SettingViewModel,
    currentContext: Context,
    clickable: () -> Unit
) {

    // The state is captured once when the row first composes, and both selection checks below
    // compare against this snapshot.
    val language = remember {
        viewModel.state.value
    }

    val textResource = when (languageId) {
        1 -> {
            stringResource(id = R.string.btn_text_language_indicator_en)
        }
        2 -> {
            stringResource(id = R.string.btn_text_language_indicator_ja)
        }
        else -> {
            stringResource(id = R.string.btn_text_language_indicator_vi)
        }
    }

    ItemContainer {
        Box(
            modifier = Modifier
                .padding(horizontal = 4.dp)
                .padding(bottom = 5.dp)
                .height(24.dp)
                .fillMaxWidth()
                .clickable(
                    onClick = {
                        if (language.languageCode() != languageId) {
                            // This only runs for a language other than the current one, so tapping
                            // the selected row does nothing and leaves the menu open. The view
                            // model is told first. Then LocaleUtils applies the code found by
                            // using languageId as an index into LANGUAGE_CODES, so ids 0 to 2 must
                            // all be valid indices.
                            viewModel.dispatch(SettingAction.SetLanguage(currentContext, languageId))
                            LocaleUtils.applyLocale(
                                currentContext,
                                AppConstant.LANGUAGE_CODES[languageId]
                            )
                            // The menu closes only after the language switch has been dispatched
                            // and the locale applied.
                            clickable()
                        }
                    }
                ),
            contentAlignment = Alignment.Center
        ) {

            // The indicator is declared before the Text inside the Box, so it draws underneath the
            // label for the current language only.
            if (language.languageCode() == languageId) {
                ComposeWidgets.image(
                    painter = painterResource(id = R.drawable.bg_item_indicator),
                    modifier = Modifier.fillMaxSize()
                )
            }

            Text(
                text = textResource,
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )

        }
    }

}

@Composable
fun SettingDialog(
    viewModel: SettingViewModel = hiltViewModel(),
    context: Context = LocalContext.current,
    onDismissRequest: () -> Unit
) {

    viewModel.state.value.languageCode()

    Dialogs(
        onDismissRequest = { onDismissRequest() }
    ) {

        // The flag starts false and becomes true once the effect runs after the first composition.
        // This gives SettingScreenContent a false-to-true change to react to.
        val isVisible = remember { mutableStateOf(false) }

        // Keyed on Unit, so the effect runs once each time this dialog content enters composition,
        // not on every recomposition.
        LaunchedEffect(key1 = Unit) {
            isVisible.value = true
        }

        ConstraintLayout(modifier = Modifier.fillMaxSize()) {
            // SettingScreenContent returns a function, which is invoked at once inside this
            // ConstraintLayout, with the layout's own scope passed in as scope.
            SettingScreenContent(
                scope = this,
                onClose = onDismissRequest,
                isVisible = isVisible,
                viewModel = viewModel,
                context = context
            )()
        }

    }

}

/**
 * The button artwork comes entirely from painter. Only the disabled overlay depends on state,
 * which is read as a lambda each time this composes.
 */
@Composable
fun SoundEnableBtn(
    painter: Painter,
    state: () -> Boolean,
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .width(88.dp)
            .height(40.dp)
            .clickableArea { onClick() }
            .paint(painter = painter, contentScale = ContentScale.FillBounds),
        contentAlignment = Alignment.Center
    ) {

        // The disable icon is shown while state() returns false. It fades in or out over 600 ms
        // whenever that result changes.
        AnimatedVisibility(
            visible = !state(),
            enter = fadeIn(animationSpec = tween(600)),
            exit = fadeOut(animationSpec = tween(600))
        ) {
            ComposeWidgets.image(
                painter = painterResource(id = R.drawable.ic_music_disable),
                modifier = Modifier.fillMaxSize()
            )
        }

    }
}
