package app.vending.subscriptions;

import com.symerex.client.vending.error.VendingException;

/**
 * Fetches the user's subscriptions (purchases) and tells the callback when they are in.
 */
public interface SubscriptionsDataSource {
    void requestSubscriptionDetails(Callback callback);

    interface Callback {
        void onError(VendingException e);

        void onSuccess();
    }
}
