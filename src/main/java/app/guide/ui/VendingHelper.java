package app.guide.ui;

import com.symerex.client.vending.VendingManager;

import java.util.List;

public class VendingHelper {
    /**
     * Delegates to the vending manager for purchased rating ids.
     */
    public static List<String> getVendingItems() {
        return VendingManager.getInstance().getPurchasedRatings();
    }
}
