package app.client.connect.android.core.util;

import com.symerex.client.vending.VendingManager;

/** The user's subscription state, from the vending manager's offers. */
public final class SubscriptionUtils {
    private SubscriptionUtils() {
    }

    /** True when the user has an active offer (purchased or in trial). */
    public static boolean isUserSubscribed() {
        return !VendingManager.getInstance().getOfferIds().isEmpty();
    }
}
