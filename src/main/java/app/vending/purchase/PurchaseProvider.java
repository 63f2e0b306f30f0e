package app.vending.purchase;

import app.vending.OfferStatus;

import com.symerex.client.vending.VendingManager;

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

    /** The first of the offers that the user holds (a free offer or one bought), or null. */
    public String findEligibleOffer(final List<String> offerIds) {
        if (offerIds == null) {
            return null;
        }
        for (String offerId : offerIds) {
            OfferStatus status = VendingManager.getInstance().getPurchase(offerId);
            if (status != null && status.isPurchased()) {
                return offerId;
            }
        }
        return null;
    }
}
