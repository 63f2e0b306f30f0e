package app.client.connect.shared.core.di.schedulers

import rx.Scheduler
import rx.android.schedulers.AndroidSchedulers

/**
 * The schedulers the start-up sequence hands its results on.
 */
open class SchedulerProvider {

    open fun mainThreadScheduler(): Scheduler = AndroidSchedulers.mainThread()
}
