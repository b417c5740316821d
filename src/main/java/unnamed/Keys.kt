package unnamed

object Keys {
    /** A key; subclasses say what identifies it. */
    open class Key
}
