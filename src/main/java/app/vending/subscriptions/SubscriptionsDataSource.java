package app.vending.subscriptions;

import com.symerex.client.vending.error.VendingException;

import app.vending.offers.OfferChoice;

import java.util.List;

/**
 * Fetches the user's subscriptions (purchases) and tells the callback when they are in.
 */
public interface SubscriptionsDataSource {
    void requestSubscriptionDetails(Callback callback);

    /** Marks the subscriptions as to be fetched again. */
    void refresh();

    /** The offers the user opts in to or out of, which come with the subscriptions. */
    void applyOfferChoices(List<OfferChoice> choices);

    interface Callback {
        void onError(VendingException e);

        void onSuccess();
    }
}
