/*
 * Declares a throwable that extends Error, so handlers catching only Exception won't catch it.
 */
package unnamed

class FatalError(message: String) : Error(message)
