package app.launch.tasks

import rx.Completable

open class TaskBuilder<T : Task>(private val transformer: TaskTransformer<T>) {

    private val subsequences: MutableList<CompletableProvider> = mutableListOf()

    fun addParallel(vararg tasks: T): TaskBuilder<T> {
        subsequences += ParallelTask(tasks.toList(), transformer)
        return this
    }

    fun addSequential(tasks: List<T>): TaskBuilder<T> {
        subsequences += SequentialTask(tasks, transformer)
        return this
    }

    /**
     * Adds a set of tasks to a single sequential task. Subsequent calls
     * to this builder will result in a set of sub-tasks being close but
     * not alike. If it is necessary to have a single flat task list, don't
     * call this method and instead call addSequential with a singular list
     * reference.
     */
    fun addAll(vararg tasks: T): TaskBuilder<T> {
        // Each call adds its own sequential group, so groups run one after another.
        addSequential(tasks.toList())
        return this
    }

    /**
     * Groups are concatenated: a group starts only after the previous one completes, and an error
     * stops the rest.
     */
    fun build(): Completable {
        return subsequences.map(CompletableProvider::toCompletable).run(Completable::concat)
    }
}
