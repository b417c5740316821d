/*
 * Abstract base that joins BaseStateHolder's implementation with the StateHolder interface for
 * subclasses.
 */
package unnamed

abstract class BaseState : BaseStateHolder(), StateHolder
