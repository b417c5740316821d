package unnamed

import com.dordator.robotblast.ui.setting.viewmodel.SettingViewModel

class DisableSettingAction(
    private val model: SettingViewModel
) : () -> Unit {
    /**
     * Opposite of the background card tap, which dispatches SetRateDialogShown(true).
     */
    override fun invoke() = model.dispatch(SettingAction.SetRateDialogShown(false))
}
