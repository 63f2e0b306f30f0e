/*
 * Checks two connection notices on the main screen: one when a tab is tapped after Robolectric's
 * connectivity shadow reports no active network, one when airplane mode is switched on through a
 * global setting and its system broadcast. Each test waits on the latest alert dialog's message;
 * the second then follows the notice's button to the system settings intent it starts. The main
 * looper is idled after button clicks so the work they post runs before the next step.
 */
package com.symerex.client.connect.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.material.tabs.TabLayout;
import com.itv.tv.platform.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class MobileNoNetworkTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /** With the connection lost, tapping another tab tells the user there is no network. */
    @Test
    public void tabTappedOfflineShowsNoNetworkMessage() throws Exception {
        MainActivity main = MobileSession.logInToMain("alice@example.com", "alice-pass");
        String noNetwork = main.getString(R.string.no_network_error_message);
        // Dialogs still up after login are confirmed first, so the alert checked below has to be a
        // new one.
        for (Dialog shown : ShadowAlertDialog.getShownDialogs()) {
            if (shown instanceof AlertDialog && shown.isShowing()) {
                ((AlertDialog) shown).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // A null active network makes the connectivity manager report no connection from here on.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TabLayout tabs = main.findViewById(R.id.tabs);
        // Taps the second tab, which is where the missing network has to be noticed.
        tabs.getTabAt(1).view.performClick();
        // startsWith allows the message to carry more text after the resource string.
        MobileSession.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith(noNetwork));
        assertTrue(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith(noNetwork));
    }

    /** Airplane mode turned on: the app tells the user, and its settings button opens the system's airplane mode settings. */
    @Test
    public void airplaneModeOnShowsItsNotice() throws Exception {
        MainActivity main = MobileSession.logInToMain("bob@example.com", "bob-pass");
        // The setting is written before the broadcast goes out, so anything reading it on receipt
        // finds airplane mode on.
        Settings.Global.putInt(main.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        main.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", true));
        String airplane = main.getString(R.string.airplane_mode_error_message);
        MobileSession.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && airplane.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(airplane, String.valueOf(shadowOf(notice).getMessage()));
        // In this notice the negative button is the settings button.
        notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        // Started intents queue on the application, earlier ones from login included; they are
        // drained until the airplane mode settings action turns up or the queue runs out, leaving
        // started null and failing the assert.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (started != null && !Settings.ACTION_AIRPLANE_MODE_SETTINGS.equals(started.getAction()));
        assertNotNull("the airplane mode settings were not opened", started);
    }
}
