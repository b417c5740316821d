package unnamed

/**
 * The user dialog's state; a stored status of 1 is a signed-in account.
 */
data class UserState(
    val loading: Boolean = false,
    val loggedIn: Boolean = PrefsConfig.getUserStatus() == 1
)
