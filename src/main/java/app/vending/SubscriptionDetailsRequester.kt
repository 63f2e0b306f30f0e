/*
 * Subscribing starts a subscription details request, and the Completable ends only when the data
 * source calls back through SubscriptionDetailsCallback.
 */
package app.vending

class SubscriptionDetailsRequester(val manager: VendingRefresher) : rx.Completable.OnSubscribe {

    override fun call(subscriber: rx.CompletableSubscriber) {
        manager.log.info("Refresher: Requesting Subscriptions Details...")

        manager.subscriptionsDataSource.requestSubscriptionDetails(SubscriptionDetailsCallback(this, subscriber))
    }
}
