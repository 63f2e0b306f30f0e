/*
 * Holds the purchases service's record of one offer purchase in a Data object whose public fields
 * are set from outside; toString reads each field through data, listing the offer id, status,
 * trial fields and creation time.
 */
package app.vending.purchase;

/**
 * The user's purchase of one offer, as the purchases service gives it.
 */
public class PurchaseDetails {
    public final Data data;

    public PurchaseDetails(final Data data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "PurchaseDetails{offer_id=" + data.offer_id + ", status=" + data.status
                + ", has_trial=" + data.has_trial + ", trial_remaining_duration=" + data.trial_remaining_duration
                + ", created_time=" + data.created_time + "}";
    }

    public static class Data {
        public String offer_id;
        public String status;
        public boolean has_trial;
        public long trial_remaining_duration;
        public long created_time;
    }
}
