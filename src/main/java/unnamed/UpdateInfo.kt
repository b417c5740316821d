/*
 * Pairs an update's force flag with a url that may be null.
 */
package unnamed

data class UpdateInfo(val force: Boolean, val url: String?)
