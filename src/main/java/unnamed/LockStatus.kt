package unnamed

/**
 * A named marker value, compared by identity (kotlinx.coroutines' internal Symbol).
 */
class LockStatus(@JvmField val symbol: String) {
    override fun toString(): String = "<$symbol>"
}
