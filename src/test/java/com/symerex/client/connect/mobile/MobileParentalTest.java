/*
 * Turns parental controls on from the settings menu under the admin profile, then opens a
 * restricted movie through a deep link and checks the PIN gate on Play. Each screen is built by
 * hand from the intent the previous one started, and dialogs left up by the app are dismissed so
 * the latest dialog is the one under test. Every PIN is entered by setting the dialog field's text
 * and then waiting for the outcome, with no button pressed.
 */
package com.symerex.client.connect.mobile;

import static com.symerex.client.connect.mobile.MobileSession.await;
import static com.symerex.client.connect.mobile.MobileSession.logInToMain;
import static com.symerex.client.connect.mobile.MobileSession.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import com.itv.tv.platform.R;
import com.symerex.client.connect.mobile.details.MovieDetailsActivity;
import com.symerex.client.connect.mobile.profile.ProfileActivity;
import com.symerex.client.connect.mobile.settings.MenuOptionActivity;

import app.deeplink.DeepLinks;
import app.deeplink.Navigator2;
import app.ui.parental.ParentalPinDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.StubBackend;

/** Parental controls (their own JVM: turning them on changes the backend's account for good). */
@RunWith(RobolectricTestRunner.class)
public class MobileParentalTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /**
     * Parental controls turned on behind the PIN; then Play on a title of a blocked rating (m-2,
     * R) asks for the PIN: a wrong one is refused, the right one lets the play request go on.
     */
    @Test
    public void restrictedTitleAsksForThePinBeforePlay() throws Exception {
        MainActivity main = logInToMain("alice@example.com", "alice-pass");
        ShadowDialog.getShownDialogs().forEach(Dialog::dismiss); // the EULA
        // The first intent started after login is the profile picker; tapping a profile finishes
        // it.
        ProfileActivity picker = Robolectric.buildActivity(ProfileActivity.class, nextStarted(main)).setup().get();
        picker.profileList.getChildAt(0).performClick(); // Alice, the admin profile
        await(picker::isFinishing);
        ListView menu = main.findViewById(R.id.menu_list);
        // performItemClick with position 2 and that position's adapter id picks the parental
        // controls entry.
        menu.performItemClick(null, 2, menu.getAdapter().getItemId(2)); // parental controls
        MenuOptionActivity options = Robolectric.buildActivity(MenuOptionActivity.class, nextStarted(main)).setup().get();
        Switch restrict = options.findViewById(R.id.restricted_mature_content_switch);
        restrict.performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.pin_edit_text)).setText("1234");
        // The switch turns checked only after the PIN dialog takes the PIN, so waiting on
        // isChecked waits for the PIN to be accepted.
        await(restrict::isChecked);
        assertTrue("parental controls were not turned on", restrict.isChecked());

        // Opens the movie through the app's deep link navigator; the intent it starts builds the
        // details screen.
        Navigator2.openUrl(main, DeepLinks.buildMovieDetailsUrl("m-2", "vod", null));
        MovieDetailsActivity details = Robolectric.buildActivity(MovieDetailsActivity.class, nextStarted(main)).setup().get();
        await(() -> details.findViewById(R.id.btn_play) != null);
        // Dialogs opened over the new screen are dismissed so the PIN dialog will be the latest
        // one.
        ShadowDialog.getShownDialogs().forEach(Dialog::dismiss); // the region's emergency alert
        await(() -> true);
        details.findViewById(R.id.btn_play).performClick();
        // Play does not start the movie at once; it must first bring up the parental PIN dialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof ParentalPinDialog);
        Dialog pin = ShadowDialog.getLatestDialog();
        ((EditText) pin.findViewById(R.id.pin_edit_text)).setText("9999");
        // A wrong PIN brings up an alert whose message must be the incorrect-PIN string.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(details.getString(R.string.pin_incorrect_message),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        ShadowDialog.getLatestDialog().dismiss();
        // Null here means the details screen started nothing after the wrong PIN.
        assertNull("played without the PIN", shadowOf(details).getNextStartedActivity());

        ((EditText) pin.findViewById(R.id.pin_edit_text)).setText("1234");
        // The PIN dialog object kept from before the error alert takes the right PIN, and the play
        // intent must then carry should_start_playback set.
        Intent play = nextStarted(details);
        assertTrue(play.getDataString(), play.getBooleanExtra("should_start_playback", false));
    }
}
