/*
 * Records whether opening failed, with an optional code, null by default.
 */
package unnamed

data class DialogState(val openFailed: Boolean, val code: Int? = null)
