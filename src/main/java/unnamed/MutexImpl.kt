package unnamed

/**
 * The [Mutex] that [createLock] makes (kotlinx.coroutines' internal MutexImpl), run by the library's own mutex.
 */
internal class MutexImpl(locked: Boolean) : Mutex {
    private val mutex = kotlinx.coroutines.sync.Mutex(locked)

    override suspend fun lock(owner: Any?) = mutex.lock(owner)

    override fun tryLock(owner: Any?): Boolean = mutex.tryLock(owner)

    override fun unlock(owner: Any?) = mutex.unlock(owner)
}
