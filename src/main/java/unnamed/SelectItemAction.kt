/*
 * Click handler for a language entry that dispatches SetLanguage only when index differs from the
 * current selection, then calls onSelected in either case.
 */
package unnamed

import android.content.Context
import com.dordator.robotblast.ui.setting.viewmodel.SettingViewModel

class SelectItemAction(
    private val state: LanguageState,
    private val index: Int,
    private val model: SettingViewModel,
    private val context: Context,
    private val onSelected: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (state.selectedLanguage() != index) model.dispatch(
            SettingAction.SetLanguage(context, index)
        )
        onSelected()
    }
}
