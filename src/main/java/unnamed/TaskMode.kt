package unnamed

/**
 * Whether a task may block its thread (kotlinx.coroutines' internal TaskContext).
 */
enum class TaskMode { NON_BLOCKING, PROBABLY_BLOCKING }

object TaskModes {
    @JvmField
    val DEFAULT = TaskMode.NON_BLOCKING
}
