package app.vending.offers;

import java.util.List;

/**
 * An offer id found for the user, before its details are fetched; index is its place in the list.
 */
public class OfferItem {
    public final String offerId;
    public final String type;
    public final List<String> skuIds;
    public final long index;

    public OfferItem(final String offerId, final String type, final List<String> skuIds, final long index) {
        this.offerId = offerId;
        this.type = type;
        this.skuIds = skuIds;
        this.index = index;
    }

    public String getId() {
        return offerId;
    }
}
