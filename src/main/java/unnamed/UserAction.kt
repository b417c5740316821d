package unnamed

/**
 * What the user dialog asks of UserViewModel.
 */
sealed class UserAction {
    data class Loading(val loading: Boolean) : UserAction()

    /** Signs in on the game server (/magic/user/login) with a Google id token, photo url and name. */
    data class Login(val username: String, val password: String, val code: String, val loginType: Int) : UserAction()
}
