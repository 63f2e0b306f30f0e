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
import com.symerex.client.connect.mobile.details.MovieDetailsActivity;
import com.symerex.client.connect.mobile.playback.MobilePlaybackFragment;
import com.symerex.client.connect.mobile.profile.ProfileActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.content.util.ContentUtils;
import app.deeplink.DeepLinks;
import app.deeplink.Navigator2;
import e.a.a.a.a.playback.PlaybackHelper;
import media.player.PlaybackStartState;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class MobilePostRollTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /**
     * Alice's recording of City Desk S1 E1 plays to its end: the player's post-roll offers what
     * follows on its channel, S1 E2 (airing now), and its countdown asks to play it. Mobile has no
     * screen yet that plays a recording (a recording's details don't load), so the player of a
     * details screen is handed the recording's playback uri, as PlaybackStarter hands it one.
     */
    @Test
    public void aRecordedEpisodeEndsInThePostRollWhoseCountdownPlaysTheNextProgramme() throws Exception {
        MainActivity main = logInToMain("alice@example.com", "alice-pass");
        ProfileActivity profiles = Robolectric.buildActivity(ProfileActivity.class, nextStarted(main)).setup().get();
        for (int i = 0; i < profiles.profileList.getChildCount(); i++) {
            View row = profiles.profileList.getChildAt(i);
            if ("Alice".contentEquals(((TextView) row.findViewById(R.id.profile_name_textview)).getText())) {
                row.performClick();
            }
        }
        await(profiles::isFinishing);
        Navigator2.openUrl(main, DeepLinks.buildMovieDetailsUrl("m-1", "vod", null));
        MovieDetailsActivity details = Robolectric.buildActivity(MovieDetailsActivity.class, nextStarted(main)).setup().get();
        MobilePlaybackFragment fragment = (MobilePlaybackFragment) details.getSupportFragmentManager()
                .findFragmentByTag(details.getString(R.string.playback_fragment));
        fragment.startPlayback(PlaybackHelper.buildPlaybackUri(new PlaybackStartState(
                ContentUtils.fromRecording(RecordingUtils.INSTANCE.findRecordingByProgramId("a-1")))), null);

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
    }

    private static void run(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            Thread.sleep(20);
        }
    }
}
