/*
 * Checks that typing the number of a channel the profile has not bought raises the purchase alert
 * instead of playback. Bob signs in against the stub backend, and the test waits until his
 * purchases are known. It then types the number, finds the alert's title inside the latest shown
 * dialog, and checks that no player exists.
 */
package com.symerex.client.connect.tv;

import static com.symerex.client.connect.mobile.MobileSession.await;
import static com.symerex.client.connect.tv.TvPlaybackTest.session;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;

import app.dictionary.StringDictionary;
import app.guide.ui.ContentUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
@LazyApplication(LazyLoad.ON)
public class TvPurchaseRequiredTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /**
     * Bob types 102, Sports Two, offered only in the Sports Pack he does not hold: the channel
     * number input shows the purchase alert instead of tuning it, and nothing plays.
     */
    @Test
    public void aChannelNotHeldAsksForItsPurchase() throws Exception {
        TvSession.signIn("bob@example.com", "bob-pass");
        // Waits for a selected profile and for channel 103 to report as purchased, so the guide
        // and its purchases are in place before 102 is judged.
        await(() -> TvSession.tv.controller.loginStatusChangeController.hasSelectedProfile()
                && ContentUtils.isPurchased(AppManager.coreController.getGuideRepository().getChannelByNumber(103)));
        TvSession.type(102);
        String title = StringDictionary.getInstance().lookupStringOrDefault("purchase_alert_title",
                TvSession.tv.getString(R.string.purchase_alert_title));
        // A one-slot array lets the lambda keep the dialog it saw, since captured locals must be
        // effectively final.
        Dialog[] dialog = new Dialog[1];
        await(() -> (dialog[0] = ShadowDialog.getLatestDialog()) != null && dialog[0].isShowing());
        assertNotNull("no purchase alert", dialog[0] != null ? TvSession.find(dialog[0].getWindow().getDecorView(), title) : null);
        // Passes when there is no session at all, or when the session has no player.
        assertNull("a channel not held plays", session() != null ? session().player : null);
    }
}
