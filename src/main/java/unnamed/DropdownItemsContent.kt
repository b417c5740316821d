/*
 * Dropdown column content that emits one LanguageItem per entry in items, passing each the model,
 * the context and a callback that closes the menu by setting state to false.
 */
package unnamed

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.dordator.robotblast.ui.setting.viewmodel.SettingViewModel

internal class DropdownItemsContent(
    private val items: List<Int>,
    private val model: SettingViewModel,
    private val context: Context,
    private val state: MutableState<Boolean>
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // remember(state) keeps the same close lambda across recompositions until a different
        // state object is supplied.
        for (item in items) LanguageItem(item, model, context, remember(state) {
            { state.value = false }
        })
    }
}
