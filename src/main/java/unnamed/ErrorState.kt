package unnamed

/**
 * 0 no error; 1, 2, 4 cheat checks; 3 privacy consent; 5 account status 2.
 */
data class ErrorState(val code: Int = 0)
