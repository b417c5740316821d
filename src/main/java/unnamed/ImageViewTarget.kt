package unnamed

/** A size resolver that measures a view: RequestUtils compares its view with the target's. */
typealias ImageViewTarget = coil.size.ViewSizeResolver<*>
