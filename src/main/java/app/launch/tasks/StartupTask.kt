package app.launch.tasks

import android.content.Context

/**
 * A task of the start-up and login sequences, run by TaskExecutor on the given context.
 */
abstract class StartupTask(val context: Context) : Task() {

    /** A completed task is skipped by the sequence. */
    open fun isCompleted(): Boolean = false
}
