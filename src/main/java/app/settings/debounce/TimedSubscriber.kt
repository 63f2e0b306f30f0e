/*
 * Pulls Rx items one at a time: onStart records the server time and requests one, and each handled
 * item requests the next unless paused.
 */
package app.settings.debounce

import app.util.TimeUtils
import rx.Subscriber

abstract class TimedSubscriber<T> : Subscriber<T>() {

	private var paused: Boolean = false
	private var startTime: Long = 0

	override fun onStart() {
		this.startTime = TimeUtils.serverTimeSeconds()
		request(1)
	}

	final override fun onNext(t: T) {
		handleItem(t)

		if (!paused) {
			request(1)
		}
	}

	abstract fun handleItem(item: T)
}
