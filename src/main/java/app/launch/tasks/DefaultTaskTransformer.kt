package app.launch.tasks

import rx.Completable

/**
 * Runs a startup task through a TaskExecutor: the Completable ends when the task reports its end.
 */
class DefaultTaskTransformer : TaskTransformer<StartupTask> {
    override fun transform(task: StartupTask): Completable = Completable.fromEmitter(TaskExecutor(task))
}
