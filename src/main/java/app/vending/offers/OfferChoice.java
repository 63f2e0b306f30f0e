package app.vending.offers;

/**
 * An offer with its details, as the offers service gives them.
 */
public class OfferChoice {
    public final Data data;
    /** How the offer is sold and where it stands in the offers list; may be absent. */
    public Details details;

    public OfferChoice(final Data data) {
        this.data = data;
        this.details = data != null ? data.details : null;
    }

    /** "opt-in" or "opt-out" for an offer the user chooses, else empty. */
    public String getOptionalType() {
        return data.optional_type;
    }

    @Override
    public String toString() {
        return "OfferChoice{offer_id=" + data.offer_id + ", offer_type=" + data.offer_type
                + ", optional_type=" + data.optional_type + "}";
    }

    public static class Data {
        /** The SKUs the offer sells. */
        public java.util.List<String> sku;
        public String offer_id;
        public String offer_type;
        public String optional_type;
        public Details details;
    }

    public static class Details {
        /** e.g. "external_app" for an offer bought outside the app. */
        public String purchase_type;
        public long display_position;
    }
}
