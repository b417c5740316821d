package unnamed

import unnamed.Keys.Key

/** A key identified by a string. */
class NamedKey(val data:String):Key()
