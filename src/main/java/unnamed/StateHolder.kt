package unnamed

/** Marks a type that holds state, as [BaseState] does. */
interface StateHolder
