package app.launch.tasks

import rx.Completable

/**
 * Turns a task into the Completable that runs it.
 */
interface TaskTransformer<in T : Task> {
    fun transform(task: T): Completable
}
