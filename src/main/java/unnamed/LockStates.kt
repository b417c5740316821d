/*
 * Defines four shared lock status constants, one reusable LockState each for locked and unlocked,
 * and a factory returning a MutexImpl.
 */
package unnamed

// The lock statuses
internal val LockFail:LockStatus = LockStatus("LOCK_FAIL")
internal val UnlockFail:LockStatus = LockStatus("UNLOCK_FAIL")
internal val Locked:LockStatus = LockStatus("LOCKED")
internal val Unlocked:LockStatus = LockStatus("UNLOCKED")

// Pre-allocated lock state objects
internal val LockedState = LockState(Locked)
internal val UnlockedState = LockState(Unlocked)

internal fun createLock(locked:Boolean = false):Mutex = MutexImpl(locked)
