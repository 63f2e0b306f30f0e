/*
 * Bridges the subscriptions data source callback to a Completable subscriber. Success completes
 * the subscriber; an error is logged and then fails it with the same VendingException, so the
 * refresh chain either continues or stops.
 */
package app.vending

import app.vending.subscriptions.SubscriptionsDataSource
import com.symerex.client.vending.error.VendingException

class SubscriptionDetailsCallback(val refresher: SubscriptionDetailsRequester,
                                  val completion: rx.CompletableSubscriber) : SubscriptionsDataSource.Callback {

    override fun onError(e: VendingException) {
        refresher.manager.log.error("Refresher: Error while requesting Subscriptions Details: $e")
        completion.onError(e)
    }

    override fun onSuccess() {
        refresher.manager.log.info("Refresher: Requested Subscriptions Details successfully.")
        completion.onCompleted()
    }
}
