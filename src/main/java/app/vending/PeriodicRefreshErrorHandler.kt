/*
 * Logs a periodic refresh error through the refresher's logger and does nothing else.
 */
package app.vending

class PeriodicRefreshErrorHandler<T>(val refresher: PeriodicRefresher) : rx.functions.Action1<Throwable> {

    override fun call(throwable: Throwable?) {
        refresher.log.error("Periodic Refresher: Error in startPeriodicRefresh $throwable")
    }
}
