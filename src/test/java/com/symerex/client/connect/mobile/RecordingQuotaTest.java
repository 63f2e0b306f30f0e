/*
 * Checks how the app reacts when the account's recording plan drops while the app runs. Alice logs
 * in and closes her region's alert. She opens the actions of her scheduled "Low Tide" through
 * RecordingsTest's helpers. Then the stub's quota for her is set to 0 and she picks a new extra
 * time. The plan-ended message must then be the only alert showing, and the recording with program
 * id a-5 must be gone from the app's recordings.
 */
package com.symerex.client.connect.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static com.symerex.client.connect.mobile.MobileSession.await;
import static com.symerex.client.connect.mobile.MobileSession.logInToMain;

import android.app.AlertDialog;

import androidx.fragment.app.Fragment;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.recording.RecordingManager;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.connect.mobile.recordings.SeriesRecordingsListActivity;

import app.recording.ExtraTimeDialogFragment;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class RecordingQuotaTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /**
     * Alice's recording plan ends outside the app (no storage left). When she next drops the extra time of her scheduled
     * "Low Tide", the app sees the plan go down: it tells her the plan has ended and cancels the recording yet to come.
     */
    @Test
    public void anEndedPlanCancelsTheScheduledRecording() throws Exception {
        MainActivity main = logInToMain("alice@example.com", "alice-pass");
        await(() -> alerts().size() == 1); // her region's emergency alert, which she closes
        // Exactly one alert showed, so the latest alert dialog is the region's; closing it leaves
        // no alert, and the final assertion then sees only the plan-ended message.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SeriesRecordingsListActivity recording = RecordingsTest.lowTideActions(main);
        // Waits until the recording manager reports its sync as idle, so the quota is lowered only
        // after that sync has finished.
        await(() -> "idle".equals(RecordingManager.syncStatus.getValue()));
        StubBackend.setRecordingQuota("alice@example.com", 0);
        RecordingsTest.actions(recording).findViewById(R.id.btn_extend).performClick();
        // A one-element array lets the await lambda keep the dialog fragment it found, for use
        // after the wait.
        Fragment[] extra = new Fragment[1];
        await(() -> (extra[0] = recording.getSupportFragmentManager().getFragments().stream()
                .filter(ExtraTimeDialogFragment.class::isInstance).findFirst().orElse(null)) != null && extra[0].getView() != null);
        // Tag 0 is the zero-seconds option, dropping the extra time; the extend test uses tag 900
        // for 15 minutes the same way.
        extra[0].getView().findViewWithTag(0).performClick();
        String ended = main.getString(R.string.no_ndvr_subscription_downgrade_detected);
        // Both the alert and the removal are awaited, since either may come first.
        await(() -> alerts().contains(ended) && RecordingUtils.INSTANCE.findRecordingByProgramId("a-5") == null);
        assertEquals(List.of(ended), alerts());
        assertNull("the scheduled recording is not cancelled", RecordingUtils.INSTANCE.findRecordingByProgramId("a-5"));
    }

    /** The messages of the alerts showing. */
    private static List<String> alerts() {
        // Only alert dialogs still showing count; String.valueOf turns a missing message into
        // "null", and trimming drops surrounding whitespace.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog && d.isShowing())
                .map(d -> String.valueOf(shadowOf((AlertDialog) d).getMessage()).trim()).collect(Collectors.toList());
    }
}
