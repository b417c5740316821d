/*
 * Holds three distinct LockStatus markers, which @JvmField exposes as plain static fields.
 */
package unnamed

internal object StateMarkers {
    @JvmField
    internal val NULL_MARKER = LockStatus("NULL")
    @JvmField
    internal val UNINITIALIZED_MARKER = LockStatus("UNINITIALIZED")
    @JvmField
    internal val DONE_MARKER = LockStatus("DONE")
}
