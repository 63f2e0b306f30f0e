package app.guide.ui;

import com.symerex.client.vending.VendingManager;

import java.util.List;

public class VendingHelper {
    /**
     * Delegates to the vending manager for the ids of the offers the user has (bought or on trial).
     */
    public static List<String> getVendingItems() {
        return VendingManager.getInstance().getOfferIds();
    }
}
