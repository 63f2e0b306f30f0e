package app.vending.purchase;

/**
 * Tells the user's purchase of an offer, or null when the user has none.
 */
public interface PurchaseSource {
    PurchaseDetails getPurchaseDetails(String offerId);
}
