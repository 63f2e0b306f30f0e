package app.vending.purchase;

import java.util.List;

/**
 * Answers for the user's purchases from its purchase source; until an account's source is set,
 * nothing is purchased.
 */
public class PurchaseProvider {
    public PurchaseSource purchaseSource = new EmptyPurchaseSource();

    public PurchaseDetails getPurchaseDetails(final String offerId) {
        return purchaseSource.getPurchaseDetails(offerId);
    }

    /** The first of the offers that the user has not bought yet, or null. */
    public String findEligibleOffer(final List<String> offerIds) {
        if (offerIds == null) {
            return null;
        }
        for (String offerId : offerIds) {
            if (getPurchaseDetails(offerId) == null) {
                return offerId;
            }
        }
        return null;
    }
}
