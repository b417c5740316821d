package unnamed

/**
 * A failed draw (code -100 or 502), shown by the retry dialog.
 */
data class ErrorEvent(val code: Int)
