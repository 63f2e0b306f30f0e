/*
 * Handles a failed refresh by logging it and marking the state NEEDS_REFRESH so the next refresh
 * fetches offers again. It also fails the running refresh's subject, so waiting callers see the
 * error.
 */
package app.vending

import com.symerex.client.vending.VendingState

class RefreshErrorAction<T>(val refresher: VendingRefresher) : rx.functions.Action1<Throwable> {

    override fun call(throwable: Throwable?) {
        refresher.log.error("Refresher: Error during Refresh of OffersDataSource and Subscriptions: $throwable")
        refresher.state.setRefreshState(VendingState.RefreshState.NEEDS_REFRESH)
        val subject = refresher.refreshSubject
        if (subject != null) {
            subject.onError(throwable)
        }
    }
}
