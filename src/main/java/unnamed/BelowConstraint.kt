/*
 * Constraint block that puts a composable directly below the given reference and centers it
 * horizontally in the parent.
 */
package unnamed

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class BelowConstraint(
    private val ref: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(ref.bottom)
        scope.centerHorizontallyTo(scope.parent)
    }

}
