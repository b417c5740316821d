/*
 * Constraint block that centers an element horizontally and, with a 0.45 bias, slightly above the
 * vertical middle.
 */
package unnamed

import androidx.constraintlayout.compose.ConstrainScope

object CenterConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            centerVerticallyTo(parent, 0.45f)
            centerHorizontallyTo(parent)
        }
    }
}
