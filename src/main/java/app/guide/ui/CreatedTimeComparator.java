/*
 * Orders OfferStatus entries by when their purchase was created, earliest first, and places
 * entries that lack a purchase after all entries that have one.
 */
package app.guide.ui;

import java.util.Comparator;

import app.vending.OfferStatus;
import app.vending.purchase.PurchaseDetails;

public final class CreatedTimeComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        OfferStatus offerStatus = (OfferStatus) first;
        OfferStatus offerStatus2 = (OfferStatus) second;
        PurchaseDetails purchaseDetails = offerStatus.purchase;
        PurchaseDetails purchaseDetails2 = offerStatus2.purchase;
        if (purchaseDetails == null && purchaseDetails2 == null) {
            return 0;
        }
        // Only the first entry lacks a purchase, so it sorts after the second.
        if (purchaseDetails == null) {
            return 1;
        }
        if (purchaseDetails2 == null) {
            return -1;
        }
        // Otherwise the created_time values decide the order.
        if (purchaseDetails.data.created_time >= purchaseDetails2.data.created_time) {
            return 1;
        }
        return -1;
    }
}
