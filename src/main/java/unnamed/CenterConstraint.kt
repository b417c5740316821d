/*
 * Constraint block that centers a composable horizontally and slightly above the vertical middle,
 * using bias 0.4.
 */
package unnamed

import androidx.constraintlayout.compose.ConstrainScope

internal object CenterConstraint : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.centerHorizontallyTo(scope.parent)
        scope.centerVerticallyTo(scope.parent, bias = .4f)
    }
}
