package com.symerex.client.vending.constants;

/**
 * What the user may do with, or has of, an offer: free, a trial to take or running or cancelled,
 * the monthly charge to take or running or cancelled, or prepaid.
 */
public enum VendingConstants$PURCHASE_STATE {
    FREE,
    TRIAL_AVAILABLE,
    TRIAL_ACTIVE,
    TRIAL_CANCELED,
    MRC_AVAILABLE,
    MRC_ACTIVE,
    MRC_CANCELED,
    PREPAID
}
