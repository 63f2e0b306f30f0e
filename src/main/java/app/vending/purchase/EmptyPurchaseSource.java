package app.vending.purchase;

/**
 * The purchases of no account: every offer is unpaid.
 */
public class EmptyPurchaseSource implements PurchaseSource {
    @Override
    public PurchaseDetails getPurchaseDetails(final String offerId) {
        return null;
    }
}
