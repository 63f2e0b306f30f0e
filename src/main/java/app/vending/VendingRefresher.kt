package app.vending

import app.vending.offers.OffersRepository
import app.vending.subscriptions.SubscriptionsDataSource
import com.symerex.client.vending.VendingManager
import com.symerex.client.vending.VendingState
import org.slf4j.Logger
import rx.subjects.PublishSubject
import unnamed.RefreshCompletionAction

/**
 * Refreshes the subscriptions through the subscriptions data source
 */
class VendingRefresher
/**
 * Constructor
 *
 * @param offersDataSource the offers data source
 * @param subscriptionsDataSource instance of SubscriptionsDataSource
 * @param state            instance of VendingState
 * @param rawOffersProvider the provider of the raw offers
 * @param onRefreshed   callback that is called once the refresh has succeeded (see [refresh])
 */
    (val offersDataSource: OffersRepository,
     val subscriptionsDataSource: SubscriptionsDataSource,
     val state: VendingState,
     val rawOffersProvider: RawOffersProvider,
     val onRefreshed: rx.functions.Action0?) {
    var refreshSubject: PublishSubject<Boolean>? = null
    var refreshSubscription: rx.Subscription? = null
    val log: Logger = org.slf4j.LoggerFactory.getLogger(VendingManager::class.java.name)

    /**
     * Refreshes the subscriptions; a call during a running refresh joins that refresh
     */
    @Synchronized
    fun refresh(): rx.Completable {
        log.info("Refresher: Refresh Subscriptions is called")

        // A refresh already running is joined instead of started again; all callers share its one
        // result.
        val runningSubject = refreshSubject
        if (runningSubject != null) {
            log.info("Refresher: Refresh is already running, hooking to existing process")
            return runningSubject.toCompletable()
        }

        // The subject is created before the chain subscribes, so a synchronous error can still
        // reach it.
        refreshSubject = PublishSubject.create()

        // While the offers need fetching (at start, after a failed refresh, once anonymous), they
        // are fetched first, then the subscriptions (OffersFetchFunction) as in every refresh.
        if (state.refreshState == VendingState.RefreshState.NEEDS_REFRESH) {
            refreshSubscription = rawOffersProvider.fetchRawOffers()
                    .flatMapCompletable(OffersFetchFunction(this))
                    .doAfterTerminate(RefreshCompletionAction(0, this))
                    .subscribe(RefreshCompletionAction(1, this), RefreshErrorAction<Any>(this))
            return refreshSubject?.toCompletable() ?: rx.Completable.complete()
        }

        refreshSubscription = rx.Completable.create(SubscriptionDetailsRequester(this))
                .doAfterTerminate(RefreshStepAction(0, this))
                .subscribe(RefreshStepAction(1, this),
                        rx.functions.Action1<Throwable> { throwable ->
                            log.error("Refresher: Error during Refresh of Subscriptions: " + throwable)
                            refreshSubject?.onError(throwable)
                        })

        // A refresh that ends synchronously has already cleared the subject, so callers then get
        // rx.Completable.complete().
        return refreshSubject?.toCompletable() ?: rx.Completable.complete()
    }

    /**
     * Step 1 reports a successful refresh, step 0 resets the running refresh.
     */
    class RefreshStepAction(val step: Int,
                            val owner: VendingRefresher) : rx.functions.Action0 {

        override fun call() {
            when (step) {
                // onRefreshed runs before joined callers are told the refresh completed.
                1 -> {
                    owner.log.info("Refresher: Successful Refresh of Subscriptions")

                    if (owner.onRefreshed != null) {
                        owner.onRefreshed.call()
                    }
                    if (owner.refreshSubject != null) {
                        owner.refreshSubject!!.onCompleted()
                    }
                }

                // Step 0 clears the running refresh so the next call starts a new one instead of
                // joining a finished one.
                0 -> {
                    owner.refreshSubject = null
                    owner.refreshSubscription = null
                }

                else -> throw NullPointerException()
            }
        }

    }
}
