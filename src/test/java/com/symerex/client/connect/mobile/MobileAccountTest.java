/*
 * Drives account flows through the app's screens against a stub backend: EULA acceptance, the
 * profile picker, signing out, the legal "Do not sell" choice and the parental PIN check. Each
 * test logs in afresh, and after each test the dialogs left open are dismissed. Started activities
 * are not launched, so each test builds the next screen from the intent that the previous one
 * started. The backend starts once for the class, so what one test saves there is still there for
 * later tests.
 */
package com.symerex.client.connect.mobile;

import static com.symerex.client.connect.mobile.MobileSession.await;
import static com.symerex.client.connect.mobile.MobileSession.logInToMain;
import static com.symerex.client.connect.mobile.MobileSession.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.login.LoginController;
import com.symerex.client.connect.core.login.LoginStatus;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.mobile.login.LoginActivity;
import com.symerex.client.connect.mobile.profile.ProfileActivity;
import com.symerex.client.connect.mobile.settings.DnsFragment;
import com.symerex.client.connect.mobile.settings.LegalOptionActivity;
import com.symerex.client.connect.mobile.settings.MenuOptionActivity;

import app.content.util.DnsModel;
import app.di.AppComponent2;
import app.ui.parental.CreatePinDialog;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class MobileAccountTest {

    /**
     * The backend is started once for all tests in the class, so changes one test makes to it stay
     * for the others.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /** Closes the dialogs left on screen (their dismiss listeners free the app's alert queue). */
    @After
    public void closeDialogs() throws InterruptedException {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        await(() -> true);
    }

    /** The EULA overlay on screen, or null. */
    private static Dialog eula() {
        // The EULA overlay is recognised as the dialog that is still showing and holds an accept
        // button. Dialogs that have been shown and dismissed are skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.acceptBtn) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void eulaIsAcceptedOnceAndRecordedOnTheProfile() throws Exception {
        MainActivity main = logInToMain("alice@example.com", "alice-pass");
        Dialog eula = eula();
        assertNotNull("the EULA was not shown", eula);
        // The acceptance is handled asynchronously, so the next line waits for the active
        // profile's status to turn true.
        eula.findViewById(R.id.acceptBtn).performClick();
        ProfileManager profiles = ProfileManager.getInstance();
        await(profiles::getActiveProfileEulaStatus);
        // A reload reads the active profile from the backend again.
        profiles.loadProfilesCompletable().await();
        // The status comes from a fresh backend read, so a flag that was only set locally would
        // not pass.
        assertTrue("the backend holds no acceptance", profiles.getActiveProfileEulaStatus());
        assertNull(eula());
        assertFalse(main.isFinishing());
    }

    @Test
    public void eulaAcceptedBeforeIsNotAsked() throws Exception {
        // This relies on the backend already holding an acceptance for this account, so no overlay
        // appears.
        logInToMain("bob@example.com", "bob-pass");
        assertNull(eula());
    }

    @Test
    public void switchesProfile() throws Exception {
        MainActivity main = logInToMain("alice@example.com", "alice-pass");
        // After login, the main activity first starts the profile picker, so it is the next
        // recorded intent.
        Intent picker = nextStarted(main);
        assertEquals(ProfileActivity.class.getName(), picker.getComponent().getClassName());
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class, picker).setup().get();
        View kids = null;
        // Every row is checked, and the last row whose name reads Kids is the one picked.
        for (int i = 0; i < activity.profileList.getChildCount(); i++) {
            View row = activity.profileList.getChildAt(i);
            // contentEquals compares the displayed CharSequence directly, whatever its span type.
            if ("Kids".contentEquals(((TextView) row.findViewById(R.id.profile_name_textview)).getText())) {
                kids = row;
            }
        }
        assertNotNull("no Kids profile to pick", kids);
        kids.performClick();
        // Picking a profile finishes the picker once the switch completes, which is asynchronous.
        await(activity::isFinishing);
        ProfileManager profiles = ProfileManager.getInstance();
        // A reload asks the backend for the profile of the session's tokens.
        profiles.loadProfilesCompletable().await();
        // The reload asks the backend, so this id shows that the switch reached the server and not
        // just local state.
        assertEquals("p2", profiles.getActiveProfileId());
    }

    @Test
    public void logsOutToTheLoginScreen() throws Exception {
        MainActivity main = logInToMain("bob@example.com", "bob-pass");
        // Clearing the EULA first means the latest dialog after the click is the sign-out
        // confirmation.
        closeDialogs();
        main.findViewById(R.id.switch_user_button).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.sign_out_message), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming sign-out starts the shell activity, not the login screen directly.
        Intent shell = nextStarted(main);
        assertEquals(MainShellActivity.class.getName(), shell.getComponent().getClassName());
        // The login controller is reached through the app's dependency component, which is cast to
        // its API component type.
        LoginController controller = ((AppComponent2.ApiComponent) AppManager.dependencies).getLoginController();
        assertFalse(controller.getAuthController().isAuthenticated());
        assertEquals(LoginStatus.LoggedOut, controller.getLoginStatus());
        // A freshly built shell with no authenticated session routes on to the login screen.
        Activity splash = Robolectric.buildActivity(MainShellActivity.class, shell).setup().get();
        assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    /**
     * Legal → "Do not sell": the choice for every device, turned on, turns this device's on too and
     * is saved to the backend as the profile's setting.
     */
    @Test
    public void doNotSellChoiceIsSavedToTheBackend() throws Exception {
        MainActivity main = logInToMain("bob@example.com", "bob-pass");
        closeDialogs();
        ListView menu = main.findViewById(R.id.menu_list);
        int legal = 5; // R.array.menu_configuration: home, settings, parental controls, device info, help, legal
        // The click is simulated with a null view; the list only needs the position and the
        // adapter's id for that row.
        menu.performItemClick(null, legal, menu.getAdapter().getItemId(legal));
        MenuOptionActivity options = Robolectric.buildActivity(MenuOptionActivity.class, nextStarted(main)).setup().get();
        View option = options.findViewById(R.id.mobile_legal_menu_option_dns);
        assertEquals(View.VISIBLE, option.getVisibility());
        option.performClick();
        Intent link = nextStarted(options);
        // The option's intent is resolved through the manifest, which shows it reaches the legal
        // screen.
        assertEquals(LegalOptionActivity.class.getName(), options.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // Built with that intent, the legal screen shows the DNS fragment, whose switches the test
        // drives.
        DnsFragment dns = (DnsFragment) Robolectric.buildActivity(LegalOptionActivity.class, link).setup().get().getCurrentFragment();
        // The global choice starts off, so this test needs a backend on which it was never saved
        // as true.
        assertFalse(dns.globalDnsSwitch.isChecked());
        // A tap: pressed while clicked, then released (the screen's load of the saved choices,
        // which may land after it, sets the switches without a press).
        dns.globalDnsSwitch.setPressed(true);
        dns.globalDnsSwitch.performClick();
        dns.globalDnsSwitch.setPressed(false);
        // Turning on the choice for every device also turns on this device's switch at once.
        assertTrue(dns.localDnsSwitch.isChecked());
        ProfileManager profiles = ProfileManager.getInstance();
        // The save is asynchronous, so the profile setting is read blocking and polled until it
        // holds "true".
        await(() -> "true".equals(profiles.getStringProfileSetting(DnsModel.SETTING_GLOBAL).toBlocking().value()));
        assertEquals("true", profiles.getStringProfileSetting(DnsModel.SETTING_GLOBAL).toBlocking().value());
    }

    /**
     * Changing the parental PIN starts by checking the current PIN at the backend: a wrong one is
     * refused, the right one leads on to the new PIN's entry (not saved here: the backend's state
     * outlives the test).
     */
    @Test
    public void pinChangeChecksTheCurrentPin() throws Exception {
        MainActivity main = logInToMain("alice@example.com", "alice-pass");
        closeDialogs();
        ListView menu = main.findViewById(R.id.menu_list);
        int parental = 2; // R.array.menu_configuration: home, settings, parental controls
        menu.performItemClick(null, parental, menu.getAdapter().getItemId(parental));
        Intent options = nextStarted(main);
        MenuOptionActivity screen = Robolectric.buildActivity(MenuOptionActivity.class, options).setup().get();
        // Tapping the change option opens the PIN entry dialog, which becomes the latest dialog.
        screen.findViewById(R.id.change_pin_txt).performClick();
        Dialog change = ShadowDialog.getLatestDialog();
        ((EditText) change.findViewById(R.id.pin_edit_text)).setText("9999");
        // No submit button is pressed: entering four digits is enough to send the check, and a
        // refusal arrives as an alert.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(screen.getString(R.string.pin_incorrect_message),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // The error alert is dismissed so that the next latest-dialog check sees what the right
        // PIN opens.
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) change.findViewById(R.id.pin_edit_text)).setText("1234");
        // The right current PIN leads on to the new-PIN dialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof CreatePinDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Once the check passes, the entry dialog closes.
        assertFalse(change.isShowing());
    }
}
