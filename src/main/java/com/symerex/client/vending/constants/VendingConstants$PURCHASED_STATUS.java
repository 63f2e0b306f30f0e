package com.symerex.client.vending.constants;

/**
 * The status of a purchase as the purchases service gives it. OfferStatus reads the order:
 * active, canceled, expired, prepaid.
 */
public enum VendingConstants$PURCHASED_STATUS {
    ACTIVE("active"),
    CANCELED("canceled"),
    EXPIRED("expired"),
    PREPAID("prepaid");

    private final String value;

    VendingConstants$PURCHASED_STATUS(final String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** The status of the given text, in any case; null for an unknown or missing one. */
    public static VendingConstants$PURCHASED_STATUS fromValue(final String value) {
        for (VendingConstants$PURCHASED_STATUS status : values()) {
            if (status.value.equalsIgnoreCase(value)) {
                return status;
            }
        }
        return null;
    }
}
