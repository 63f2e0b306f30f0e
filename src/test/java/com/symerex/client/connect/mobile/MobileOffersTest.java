package com.symerex.client.connect.mobile;

import static org.junit.Assert.assertEquals;

import com.symerex.client.connect.mobile.tablet.FeaturedFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.vending.purchase.PurchaseDetails;
import app.vending.subscriptions.StoreSubscriptionsDataSource;
import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class MobileOffersTest {

    /** The store holds one purchase: the Sports Pack's trial, cancelled with days left. */
    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
        PurchaseDetails.Data trial = new PurchaseDetails.Data();
        trial.offer_id = "offer-sports";
        trial.status = "canceled";
        trial.has_trial = true;
        trial.trial_remaining_duration = 7;
        StoreSubscriptionsDataSource.purchases.put("offer-sports", new PurchaseDetails(trial));
    }

    /**
     * The home screen's Packages row gives each offer's state from the vending library: the free
     * offer is subscribed, the unpaid monthly one is not in the package, and the cancelled trial
     * is available until the next billing date.
     */
    @Test
    public void packagesRowShowsEachOffersState() throws Exception {
        FeaturedFragment home = BrowseTest.openHome();
        home.recyclerView.scrollToPosition(2);
        String today = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
        List<String> expected = Arrays.asList("Packages", "Free Channels", "Subscribed", "Basic",
                "Not in your package", "Sports Pack", "Available until " + today);
        List<String> shown = new ArrayList<>();
        MobileSession.await(() -> {
            shown.clear();
            BrowseTest.texts(home.recyclerView, shown);
            shown.retainAll(expected);
            return shown.equals(expected);
        });
        assertEquals(expected, shown);
    }
}
