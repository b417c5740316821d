package unnamed

/**
 * Base for runnable tasks that carry a time stamp and a [TaskMode].
 */
abstract class DelayedTask(
    @JvmField var time: Long,
    @JvmField var mode: TaskMode
) : Runnable {
    /**
     * The no-argument form starts at time 0 with the default mode.
     */
    constructor() : this(0L, TaskModes.DEFAULT)
}
