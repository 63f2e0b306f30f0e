package com.symerex.client.connect.mobile;

import static com.symerex.client.connect.mobile.MobileSession.await;
import static com.symerex.client.connect.mobile.MobileSession.logInToMain;
import static com.symerex.client.connect.mobile.MobileSession.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.connect.mobile.details.SeriesEpisodeDetailsActivity;
import com.symerex.client.connect.mobile.playback.MobilePlaybackFragment;
import com.symerex.client.connect.mobile.profile.ProfileActivity;
import com.symerex.client.connect.mobile.recordings.SeriesRecordingsListActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.deeplink.DeepLinks;
import app.deeplink.Navigator2;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class MobilePostRollTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // The backend's airings start on the half hour it started in, and S1 E2 must still air when
        // the tests end (they take up to two minutes): a start in a half hour's last three minutes
        // waits for the next one.
        long left = 1800 - System.currentTimeMillis() / 1000 % 1800;
        if (left < 180) {
            Thread.sleep((left + 1) * 1000);
        }
        StubBackend.start();
    }

    /**
     * Alice's recording of City Desk S1 E1, played from her City Desk recordings (their list opened
     * by its link: the DVR tab's series tile opens nothing), plays in the recording's details to its
     * end: the player's post-roll offers what follows on its channel, S1 E2 (airing now), and its
     * countdown asks to play it, which the same screen then plays.
     */
    @Test
    public void aRecordedEpisodeEndsInThePostRollWhoseCountdownPlaysTheNextProgramme() throws Exception {
        ActivityController<SeriesEpisodeDetailsActivity> screen = playRecording();
        SeriesEpisodeDetailsActivity details = screen.get();
        MobilePlaybackFragment fragment = (MobilePlaybackFragment) details.getSupportFragmentManager()
                .findFragmentByTag(details.getString(R.string.playback_fragment));

        // The player's clock runs on, 5 s a step, through the recording's 30 minutes.
        run(() -> fragment.postRollFragment != null && fragment.postRollFragment.getView() != null);
        assertNotNull("the post-roll is not shown", fragment.postRollFragment);
        List<String> texts = new ArrayList<>();
        MobileSession.collectTexts(fragment.postRollFragment.getView(), texts);
        assertTrue(texts.toString(), texts.contains("S1 E2 - City Desk") && texts.contains("Play Next"));
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.startsWith("Next episode in ")));

        // When the countdown runs out, the play flow opens S1 E2's airing to play it.
        while (shadowOf(details).getNextStartedActivity() != null) {
        }
        Intent[] play = new Intent[1];
        run(() -> (play[0] = shadowOf(details).getNextStartedActivity()) != null);
        assertNotNull("the countdown played nothing", play[0]);
        assertTrue(play[0].getDataString(), play[0].getDataString().contains("/program/a-2?"));
        assertEquals(true, play[0].getBooleanExtra("should_start_playback", false));

        // The details screen is on top (single top): it plays S1 E2's channel in its player.
        assertEquals(SeriesEpisodeDetailsActivity.class.getName(), details.getPackageManager().resolveActivity(play[0], 0).activityInfo.name);
        screen.newIntent(play[0]);
        await(() -> fragment.session.player != null && fragment.session.player.streamUrl.contains("/stream/live/ch-101/"));
        assertTrue(fragment.session.player.streamUrl, fragment.session.player.streamUrl.contains("/stream/live/ch-101/"));
    }

    /**
     * At the recording's end the controls offer the next programme on its channel too: their
     * next-episode button opens S1 E2's airing to play it, before the countdown runs out.
     */
    @Test
    public void theNextEpisodeButtonPlaysTheNextProgramme() throws Exception {
        SeriesEpisodeDetailsActivity details = playRecording().get();
        MobilePlaybackFragment fragment = (MobilePlaybackFragment) details.getSupportFragmentManager()
                .findFragmentByTag(details.getString(R.string.playback_fragment));
        run(() -> fragment.controlsView.nextEpisodeBtn.getVisibility() == View.VISIBLE);
        assertEquals("no next-episode button", View.VISIBLE, fragment.controlsView.nextEpisodeBtn.getVisibility());
        while (shadowOf(details).getNextStartedActivity() != null) {
        }
        fragment.controlsView.nextEpisodeBtn.performClick();
        Intent[] play = new Intent[1];
        await(() -> (play[0] = shadowOf(details).getNextStartedActivity()) != null);
        assertNotNull("the button played nothing", play[0]);
        assertTrue(play[0].getDataString(), play[0].getDataString().contains("/program/a-2?"));
    }

    /** Alice plays her City Desk S1 E1 recording from her City Desk recordings: the details screen that plays it. */
    static ActivityController<SeriesEpisodeDetailsActivity> playRecording() throws Exception {
        MainActivity main = logInToMain("alice@example.com", "alice-pass");
        ProfileActivity profiles = Robolectric.buildActivity(ProfileActivity.class, nextStarted(main)).setup().get();
        for (int i = 0; i < profiles.profileList.getChildCount(); i++) {
            View row = profiles.profileList.getChildAt(i);
            if ("Alice".contentEquals(((TextView) row.findViewById(R.id.profile_name_textview)).getText())) {
                row.performClick();
            }
        }
        await(profiles::isFinishing);
        Navigator2.openUrl(main, DeepLinks.buildSeriesRecordingUrl("s-1"));
        SeriesRecordingsListActivity list = Robolectric.buildActivity(SeriesRecordingsListActivity.class, nextStarted(main)).setup().get();
        View[] row = new View[1];
        await(() -> (row[0] = RecordingsTest.episodeRow(list.getWindow().getDecorView(), "Monday")) != null);
        row[0].findViewById(R.id.play_btn).performClick();

        // The play flow opens the recording's details to play it in their player.
        Intent link = nextStarted(list);
        assertEquals(SeriesEpisodeDetailsActivity.class.getName(), list.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        ActivityController<SeriesEpisodeDetailsActivity> screen = Robolectric.buildActivity(SeriesEpisodeDetailsActivity.class, link).setup();
        SeriesEpisodeDetailsActivity details = screen.get();
        MobilePlaybackFragment fragment = (MobilePlaybackFragment) details.getSupportFragmentManager()
                .findFragmentByTag(details.getString(R.string.playback_fragment));
        await(() -> fragment.session.player != null);
        assertNotNull("the recording does not play", fragment.session.player);
        String recording = "/stream/recording/" + RecordingUtils.INSTANCE.findRecordingByProgramId("a-1").id + "/";
        assertTrue(fragment.session.player.streamUrl, fragment.session.player.streamUrl.contains(recording));
        return screen;
    }

    private static void run(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            Thread.sleep(20);
        }
    }
}
