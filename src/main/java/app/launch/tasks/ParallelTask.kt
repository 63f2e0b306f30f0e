/*
 * Runs all its tasks at once: each transformed Completable is subscribed on the io scheduler and
 * merged, so an error from any task ends the group.
 */
package app.launch.tasks

import rx.Completable
import rx.schedulers.Schedulers

class ParallelTask<out T : Task>(private val tasks: List<T>, private val transformer: TaskTransformer<T>) : Task(), CompletableProvider {

    override fun toCompletable(): Completable {
        return tasks.map(transformer::transform).map { it.subscribeOn(Schedulers.io()) }.run(Completable::merge)
    }

    override fun execute() {
        toCompletable().subscribe({ taskComplete() }, { error -> taskError(error) })
    }
}
