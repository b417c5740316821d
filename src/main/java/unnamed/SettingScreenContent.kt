/*
 * Lays out the settings screen inside a ConstraintLayout whose scope is passed in: a close button
 * centred in the parent, a panel below it that animates in while isVisible is true, a small white
 * policy label pinned to the bottom, and a rating dialog. Everything happens when the object is
 * invoked as a composable, so it must be called within the layout that owns that scope.
 */
package unnamed

import com.dordator.robotblast.R
import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.dordator.robotblast.ui.setting.viewmodel.SettingViewModel

// Content placed inside the settings ConstraintLayout
class SettingScreenContent(
    private val scope: ConstraintLayoutScope,
    private val onClose: () -> Unit,
    private val isVisible: MutableState<Boolean>,
    private val viewModel: SettingViewModel,
    private val context: Context
) {

    @Composable
    operator fun invoke() {
        // Clears references made on an earlier composition so that createRefs and the createRef
        // calls below start fresh each time.
        scope.reset()
        with(scope) {
            val (btn) = createRefs()

            ActionButton(
                modifier = Modifier.constrainAs(btn) {
                    centerHorizontallyTo(parent)
                    centerVerticallyTo(parent)
                },
                text = stringResource(R.string.close),
                onClick = onClose
            )
            {
                // The trailing lambda hands the button its settings column, built from the same
                // view model and context.
                SettingsColumnContent(
                    model = viewModel,
                    context = context
                )()
            }

            // No exit transition: the panel vanishes at once when isVisible goes false; it only
            // animates on enter.
            AnimatedVisibility(
                visible = isVisible.value,
                modifier = Modifier.constrainAs(createRef()) {
                    // Sits 50dp below the button with 40dp side margins; on enter it fades in over
                    // 300ms while sliding up by its own full height over 400ms.
                    top.linkTo(btn.bottom, 50.dp)
                    start.linkTo(parent.start, 40.dp)
                    end.linkTo(parent.end, 40.dp)
                },
                enter = fadeIn(animationSpec = tween(300)) +
                        slideInVertically(initialOffsetY = { it }, animationSpec = tween(400)),
                exit = ExitTransition.None
            )
            {
                BackgroundImageContent(viewModel)(this)
            }

            // Modifier order matters here: the 35dp bottom padding lies outside the area given to
            // clickableArea, while the 14dp padding after constrainAs lies inside it, around the
            // label.
            Box(
                modifier = Modifier
                    .padding(bottom = 35.dp)
                    .clickableArea { openUrl(context, "http://policy.example/Policy.html") }
                    .constrainAs(createRef()) {
                        bottom.linkTo(parent.bottom)
                        centerHorizontallyTo(parent)
                    }
                    .padding(14.dp),
                contentAlignment = Alignment.Center
            )
            {
                Text(
                    text = stringResource(R.string.privacy_policy_short_name),
                    fontSize = 12.sp,
                    color = Color.White
                )
            }

            // Both dialog arguments are built from the view model again on every recomposition.
            RatingDialog(
                isShow = IsEnabledProvider(viewModel),
                onDismissRequest = DisableSettingAction(viewModel)
            )
        }
    }
}
