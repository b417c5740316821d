package unnamed

/** A request target that shows its image in a view. */
typealias ViewTarget = coil.target.ViewTarget<*>
