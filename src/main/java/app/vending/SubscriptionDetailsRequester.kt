package app.vending

class SubscriptionDetailsRequester(val manager: VendingRefresher) : h0.i.m {

    override fun call(subscriber: h0.t_2) {
        manager.log.f("Refresher: Requesting Subscriptions Details...")

        // The request completes when the data source calls back, not when this call returns.
        manager.subscriptionsDataSource.requestSubscriptionDetails(SubscriptionDetailsCallback(this, subscriber))
    }
}
