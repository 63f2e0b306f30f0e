package app.launch.tasks

import rx.Subscription

/**
 * Cancels the executor's task when the subscriber to its Completable goes away.
 */
class CancelSubscription(private val executor: TaskExecutor) : Subscription {
    @Volatile
    private var unsubscribed = false

    override fun unsubscribe() {
        if (!unsubscribed) {
            unsubscribed = true
            executor.task.cancel()
        }
    }

    override fun isUnsubscribed(): Boolean = unsubscribed
}
