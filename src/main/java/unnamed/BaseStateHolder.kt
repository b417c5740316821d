package unnamed

/** Base class of [BaseState]. */
abstract class BaseStateHolder
