package unnamed

/**
 * A failed request kept in a screen's state so that it can offer a retry; code is ApiException's.
 */
data class RequestError(val code: Int)
