package com.dordator.robotblast.base.exception

/**
 * A failed server call: the server's code and message, or -100 with a network message.
 */
class ApiException(val code: Int = 0, override val message: String? = null) : Exception(message)
