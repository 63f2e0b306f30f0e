/*
 * Stands in for the app store's billing, from which the vending library takes the user's
 * subscriptions (purchases): the store holds none, so every paid offer answers unpaid. Only a
 * test's own call may put a purchase in (purchases).
 */
package app.vending.subscriptions;

import app.vending.offers.OfferChoice;
import app.vending.purchase.PurchaseDetails;
import app.vending.purchase.PurchaseProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands the store's purchases, as they are when requested, to the purchase provider.
 */
public class StoreSubscriptionsDataSource implements SubscriptionsDataSource {
    /** The store's purchases by offer id: empty unless a test puts one in. */
    public static final Map<String, PurchaseDetails> purchases = new ConcurrentHashMap<>();

    private final PurchaseProvider provider;

    public StoreSubscriptionsDataSource(final PurchaseProvider provider) {
        this.provider = provider;
    }

    @Override
    public void requestSubscriptionDetails(final Callback callback) {
        Map<String, PurchaseDetails> fetched = new HashMap<>(purchases);
        provider.purchaseSource = fetched::get;
        callback.onSuccess();
    }

    /** Nothing is kept between requests: each one reads the store. */
    @Override
    public void refresh() {
    }

    /** The store sells no opt-in or opt-out offers, so there is nothing to apply. */
    @Override
    public void applyOfferChoices(final List<OfferChoice> choices) {
    }
}
