package app.launch.tasks

import rx.Completable

/**
 * Something that runs as a Completable.
 */
interface CompletableProvider {
    fun toCompletable(): Completable
}
