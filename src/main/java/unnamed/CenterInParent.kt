/*
 * Reusable constrainAs block that centers a composable horizontally and vertically on its
 * ConstraintLayout parent.
 */
package unnamed

import androidx.constraintlayout.compose.ConstrainScope

object CenterInParent : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) = constrainScope.run {
        centerHorizontallyTo(parent)
        centerVerticallyTo(parent)
    }
}
