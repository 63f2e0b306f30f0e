/*
 * Runs its tasks in list order as concatenated Completables; an error skips the remaining tasks
 * and reaches taskError.
 */
package app.launch.tasks

import rx.Completable

class SequentialTask<out T : Task>(private val tasks: List<T>, private val transformer: TaskTransformer<T>) : Task(), CompletableProvider {

    override fun toCompletable(): Completable {
        return tasks.map(transformer::transform).run(Completable::concat)
    }

    override fun execute() {
        toCompletable().subscribe({ taskComplete() }, { error -> taskError(error) })
    }
}
