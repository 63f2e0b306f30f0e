/*
 * Logs in through the stub backend and checks, with Robolectric's alert dialog shadows, that the
 * emergency alert shown carries the profile's region message and that no alert dialog shown during
 * the run carries the other region's message.
 */
package com.symerex.client.connect.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class MobileEasAlertTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /** alice's profile is in region 501: the region's alert in force is shown, not its expired one nor region 602's. */
    @Test
    public void showsTheAlertOfTheProfilesRegion() throws Exception {
        MobileSession.logInToMain("alice@example.com", "alice-pass");
        // The alert appears only after asynchronous work, so the test waits for any alert dialog
        // before reading the latest one.
        MobileSession.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no alert shown", dialog);
        assertEquals("Flash flood warning for the 501 area until 9 PM.",
                shadowOf(dialog).getMessage().toString());
        // Scans every dialog shown in the run, not just the latest, so the other region's alert
        // shown earlier would still fail; only AlertDialog shadows expose a message, so other
        // dialogs are skipped.
        for (Dialog shown : ShadowAlertDialog.getShownDialogs()) {
            if (shown instanceof AlertDialog) {
                assertNotEquals("Tornado warning for the 602 area.", shadowOf((AlertDialog) shown).getMessage().toString());
            }
        }
    }
}
