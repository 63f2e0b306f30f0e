/*
 * Checks recording a whole series from its details screen with the record key. The test browses to
 * City Desk with TvBrowseTest's helpers and waits for the record options to be visible. It then
 * picks reruns and a 300 s extra time, confirms, and reads the rule the backend returned through
 * RecordingManager.
 */
package com.symerex.client.connect.tv;

import static com.symerex.client.connect.mobile.MobileSession.await;
import static com.symerex.client.connect.tv.TvSession.current;
import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.recording.RecordingManager;
import com.symerex.client.rest.data.SeriesRecording;

import app.dictionary.StringDictionary;
import app.details.series.SeriesEpisodeDetailsFragment;
import app.details.series.ShowsFragment;
import app.recording.presenters.PostRollDurationFragment;
import app.recording.presenters.RecordOptionsFragment;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
@LazyApplication(LazyLoad.ON)
public class TvSeriesRecordingTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /**
     * TV Shows, City Desk, its details, the remote's record key: the series' recording options show the channel it airs on;
     * with reruns and 5 minutes' extra time chosen, OK keeps the rule at the backend with those options.
     */
    @Test
    public void recordASeriesWithItsOptions() throws Exception {
        TvBrowseTest.signIn();
        TvBrowseTest.tap(StringDictionary.getInstance().getText(R.string.shows_menu));
        await(() -> current() instanceof ShowsFragment && TvBrowseTest.onScreen("City Desk"));
        TvBrowseTest.tap("City Desk");
        TvBrowseTest.tap(StringDictionary.getInstance().getText(R.string.series_info_button_title));
        await(() -> current() instanceof SeriesEpisodeDetailsFragment && TvBrowseTest.onScreen("1. Monday"));
        TvSession.press(KeyEvent.KEYCODE_MEDIA_RECORD);
        // Both the options fragment and its visible container are awaited, so the clicks reach
        // views that are laid out.
        TvSession.awaitFrames(() -> current() instanceof RecordOptionsFragment
                && ((RecordOptionsFragment) current()).getViewHolder().getContainer().getVisibility() == View.VISIBLE);
        RecordOptionsFragment options = (RecordOptionsFragment) current();
        // The confirm button shows the name of the channel the series airs on.
        assertEquals("News One", ((TextView) options.getViewHolder().getConfirmButton()).getText().toString());
        options.getViewHolder().getEpisodesText().performClick();
        options.getViewHolder().getProgressView().performClick(); // extra time
        // A one-slot array lets the lambda keep the picker it found among the parent's fragments;
        // the picker's view must exist before a tag can be searched in it.
        PostRollDurationFragment[] extra = new PostRollDurationFragment[1];
        await(() -> (extra[0] = (PostRollDurationFragment) current().getParentFragmentManager().getFragments().stream()
                .filter(PostRollDurationFragment.class::isInstance).findFirst().orElse(null)) != null && extra[0].getView() != null);
        // findViewWithTag compares with equals, so the boxed Integer 300 matches only an Integer
        // tag; 300 s is the 5 minutes of extra time, which the backend stores as "300".
        extra[0].getView().findViewWithTag(300).performClick();
        options.getViewHolder().getOkButton().performClick();
        // Waits for a rule under series id s-1, since the rule is read back from what the backend
        // answered.
        await(() -> !RecordingManager.INSTANCE.getSeriesRecordings("s-1").isEmpty());
        SeriesRecording rule = RecordingManager.INSTANCE.getSeriesRecordings("s-1").get(0); // as the backend answered
        // List.of rejects nulls, so a missing field throws an exception instead of failing the
        // comparison.
        assertEquals(List.of("ch-101", true, "300"), List.of(rule.channel_id, rule.allow_repeat_recording, rule.post_roll_duration));
    }
}
