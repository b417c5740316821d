/*
 * Publishes the given constraint-layout design info provider as a semantics property whenever it
 * is applied to a semantics receiver.
 */
package unnamed

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.DesignInfoProvider

class DesignInfoSemantics(private val measurer: DesignInfoProvider) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(composer: SemanticsPropertyReceiver) {
        with(composer) {
            designInfoProvider = measurer
        }
    }
}
