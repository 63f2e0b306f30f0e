package app.settings.debounce

import rx.Subscription
import rx.functions.Action1
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class Debouncer(
	val action: Runnable,
	val errorAction: Action1<Throwable>? = null,
	val duration: Long = 5,
	val unit: TimeUnit = TimeUnit.SECONDS
) {
	@JvmField val subject = PublishSubject.create<Boolean>()
	@JvmField var subscription: Subscription? = null

	fun debounce() {
		// Each call drops the previous subscription, so at most one pending action exists at a
		// time.
		subscription?.unsubscribe()

		// Each call starts the wait itself; a later call within the duration restarts it.
		subscription = subject.startWith(true)
			.debounce(duration, unit)
			.subscribeOn(Schedulers.computation())
			.subscribe(
				{ action.run() },
				{ errorAction?.call(it) }
			)
	}

	/**
	 * Follows the resets pushed on the subject, without one of its own: the action runs once they
	 * have stopped for the duration. A later call replaces the earlier subscription.
	 */
	fun schedule() {
		subscription?.unsubscribe()
		subscription = subject
			.debounce(duration, unit)
			.subscribeOn(Schedulers.computation())
			.subscribe(
				{ action.run() },
				{ errorAction?.call(it) }
			)
	}
}
