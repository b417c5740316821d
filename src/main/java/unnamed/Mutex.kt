package unnamed

public interface Mutex {


    /**
     * The owner argument is optional and defaults to null.
     */
    public suspend fun lock(owner: Any? = null)

    /**
     * Tries to lock this mutex, returning false if this mutex is already locked.
     */
    public fun tryLock(owner: Any? = null): Boolean


    /**
     * Takes the same optional owner argument as lock and tryLock.
     */
    public fun unlock(owner: Any? = null)
}
