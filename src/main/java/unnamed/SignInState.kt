/*
 * Sign-in state is either the singleton Idle or SignIn holding an index.
 */
package unnamed

// 签到状态
sealed class SignInState {
    object Idle : SignInState()

    // 签到，包含索引
    data class SignIn(val index: Int) : SignInState()
}
