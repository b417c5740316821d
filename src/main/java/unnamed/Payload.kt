package unnamed

/**
 * Intent data kept until the device may bind it.
 */
data class Payload(val data: String)
