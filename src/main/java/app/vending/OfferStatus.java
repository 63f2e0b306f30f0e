package app.vending;

import com.symerex.client.vending.constants.VendingConstants$PURCHASED_STATUS;
import com.symerex.client.vending.constants.VendingConstants$PURCHASE_STATE;

import app.client.tv.vending.offer.OfferChoice;
import app.client.tv.vending.purchase.PurchaseDetails;

import app.text.CollectionUtils;

/**
 * Derives the purchase state of an offer from the offer itself and the purchase record, which may
 * be null.
 */
public class OfferStatus {
    public OfferChoice offer;
    public PurchaseDetails purchase;

    public OfferStatus(OfferChoice offerChoice, PurchaseDetails purchaseDetails) {
        this.offer = offerChoice;
        this.purchase = purchaseDetails;
    }

    public final boolean hasOptionalOffer() {
        // True for either optional type, compared case-insensitively.
        return "opt-out".equalsIgnoreCase(this.offer.getOptionalType()) || "opt-in".equalsIgnoreCase(this.offer.getOptionalType());
    }

    public boolean isPurchased() {
        if ("free".equalsIgnoreCase(this.offer.data.offer_type)) {
            return true;
        }
        PurchaseDetails purchaseDetails = this.purchase;
        // A canceled purchase still counts as purchased, just like an active one.
        return purchaseDetails != null && (VendingConstants$PURCHASED_STATUS.ACTIVE.getValue().equalsIgnoreCase(purchaseDetails.data.status) || VendingConstants$PURCHASED_STATUS.CANCELED.getValue().equalsIgnoreCase(this.purchase.data.status));
    }

    public boolean isTrialActive() {
        return getPurchaseState().equals(VendingConstants$PURCHASE_STATE.TRIAL_ACTIVE) || getPurchaseState().equals(VendingConstants$PURCHASE_STATE.TRIAL_CANCELED);
    }

    @Override
    public String toString() {
        StringBuilder z = CollectionUtils.newBuilderWith("Offer{OfferDetails=[");
        OfferChoice offerChoice = this.offer;
        String str = "null";
        z.append(offerChoice != null ? offerChoice.toString() : str);
        z.append("], PurchaseDetails=[");
        PurchaseDetails purchaseDetails = this.purchase;
        if (purchaseDetails != null) {
            str = purchaseDetails.toString();
        }
        z.append(str);
        z.append("], purchaseState=");
        z.append(getPurchaseState().toString());
        z.append(", isPurchased=");
        z.append(isPurchased());
        z.append('}');
        return z.toString();
    }

    public VendingConstants$PURCHASE_STATE getPurchaseState() {
        VendingConstants$PURCHASE_STATE trialAvailable = VendingConstants$PURCHASE_STATE.TRIAL_AVAILABLE;
        VendingConstants$PURCHASE_STATE mrcAvailable = VendingConstants$PURCHASE_STATE.MRC_AVAILABLE;
        if ("free".equalsIgnoreCase(this.offer.data.offer_type)) {
            return VendingConstants$PURCHASE_STATE.FREE;
        }
        PurchaseDetails purchaseDetails = this.purchase;
        if (purchaseDetails == null) {
            // With no purchase record, only an optional offer gives a trial; otherwise the monthly
            // offer is available.
            if (!hasOptionalOffer()) {
                return mrcAvailable;
            }
            return trialAvailable;
        }
        VendingConstants$PURCHASED_STATUS status = VendingConstants$PURCHASED_STATUS.fromValue(purchaseDetails.data.status);
        if (status == null) {
            // A status value that is not recognised is treated as nothing purchased.
            return mrcAvailable;
        }
        // Branches follow the declaration order of PURCHASED_STATUS.
        int ordinal = status.ordinal();
        if (ordinal == 0) {
            // Any trial time left, even 1, keeps the state in trial; at 0 it becomes the monthly
            // state.
            return this.purchase.data.trial_remaining_duration > 0 ? VendingConstants$PURCHASE_STATE.TRIAL_ACTIVE : VendingConstants$PURCHASE_STATE.MRC_ACTIVE;
        } else if (ordinal == 1) {
            return this.purchase.data.trial_remaining_duration > 0 ? VendingConstants$PURCHASE_STATE.TRIAL_CANCELED : VendingConstants$PURCHASE_STATE.MRC_CANCELED;
        } else if (ordinal != 2) {
            return ordinal != 3 ? mrcAvailable : VendingConstants$PURCHASE_STATE.PREPAID;
        } else {
            if (!this.purchase.data.has_trial && hasOptionalOffer()) {
                return trialAvailable;
            }
            return mrcAvailable;
        }
    }
}
