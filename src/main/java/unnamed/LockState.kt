package unnamed

/**
 * A mutex state holding its lock status (kotlinx.coroutines' internal Mutex state Empty).
 */
class LockState(@JvmField val locked: LockStatus) {
    override fun toString(): String = "Empty[$locked]"
}
