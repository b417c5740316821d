/*
 * Carries an auth failure as a show flag, an optional message and a code that defaults to -1.
 */
package unnamed

data class AuthError(
    val isShow: Boolean = false,
    val message: String? = "",
    val code: Int = -1
)
