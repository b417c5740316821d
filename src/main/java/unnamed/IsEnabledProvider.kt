/*
 * Returns the view model's current isRateDialogShown flag, read fresh on every call.
 */
package unnamed

import com.dordator.robotblast.ui.setting.viewmodel.SettingViewModel

class IsEnabledProvider(
    private val model: SettingViewModel
) : () -> Boolean {
    override fun invoke(): Boolean = model.state.value.isRateDialogShown
}
