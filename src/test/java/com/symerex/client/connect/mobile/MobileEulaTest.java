package com.symerex.client.connect.mobile;

import static com.symerex.client.connect.mobile.MobileSession.await;
import static com.symerex.client.connect.mobile.MobileSession.logInToMain;
import static com.symerex.client.connect.mobile.MobileSession.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.login.ProfileManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import stubs.backend.StubBackend;

/** The EULA's detail page (its own JVM: the acceptance stays on alice's profile at the backend). */
@RunWith(RobolectricTestRunner.class)
public class MobileEulaTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /**
     * The EULA overlay's terms link opens the EULA's detail page; its Accept records the acceptance
     * on the profile at the backend, and the main screen, back in front, closes the overlay and
     * does not ask again.
     */
    @Test
    public void eulaAcceptedOnItsDetailPage() throws Exception {
        MainActivity main = logInToMain("alice@example.com", "alice-pass");
        Dialog overlay = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.acceptBtn) != null) {
                overlay = dialog;
            }
        }
        assertNotNull("the EULA overlay was not shown", overlay);
        overlay.findViewById(R.id.terms).performClick();
        Intent page = nextStarted(main);
        while (page.getData() == null) { // the profile picker, started at login
            page = nextStarted(main);
        }
        assertEquals(EulaActivity.class.getName(),
                main.getPackageManager().resolveActivity(page, 0).activityInfo.name);
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
        EulaActivity detail = Robolectric.buildActivity(EulaActivity.class, page).setup().get();
        detail.findViewById(R.id.accept_eula_button).performClick();
        await(detail::isFinishing);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
        await(() -> true);
        assertFalse("the overlay stayed up", overlay.isShowing());
        ProfileManager profiles = ProfileManager.getInstance();
        profiles.loadProfilesCompletable().await(); // the active profile, read from the backend again
        assertTrue("the backend holds no acceptance", profiles.getActiveProfileEulaStatus());
        assertTrue(MobileAppManager.messageWarden.pendingMessages.isEmpty());
    }
}
