package app.vending

/**
 * Runs on each tick of the periodic refresh: refreshes the subscriptions, then tells the action
 * whether the refresh completed (true) or failed (false).
 */
class RefreshCallback<T>(val refresher: PeriodicRefresher, val action: rx.functions.Action1<Boolean>) : rx.functions.Action1<T> {

    override fun call(tick: T) {
        refresher.log.info("Periodic Refresher: refreshing")
        refresher.manager.refresh().subscribe({ action.call(true) }, { error ->
            refresher.log.error("Periodic Refresher: Error in refresh $error")
            action.call(false)
        })
    }
}
