/*
 * Checks the end of a recorded episode. Playback ends on a post-roll screen that offers the next
 * episode on the channel, and when its countdown runs out that episode plays. The test reaches the
 * recording through the DVR menu and presses its play button. run then drives the main looper in 5
 * s virtual steps, first until the post-roll shows and then until a new programme is playing.
 * session reads the current playback session, whose programme id identifies what plays.
 */
package com.symerex.client.connect.tv;

import static com.symerex.client.connect.mobile.MobileSession.await;
import static com.symerex.client.connect.tv.TvSession.click;
import static com.symerex.client.connect.tv.TvSession.current;
import static com.symerex.client.connect.tv.TvSession.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.itv.tv.platform.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.dictionary.StringDictionary;
import app.playback.MediaSessionHolder;
import app.playback.model.PlaybackSession;
import app.recording.details.RecordedDetailsFragment;
import app.tv.fragments.PostRollScreen;
import e.a.a.a.a.f1.profile.DefaultProfilePlaceholderFragment;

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
public class TvPostRollTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /**
     * Alice plays her recording of City Desk S1 E1 from Recordings: at its end the post-roll offers
     * what follows on its channel, S1 E2, and when its countdown (the client config's 10 s) runs
     * out, S1 E2 plays.
     */
    @Test
    public void aRecordedEpisodeEndsInThePostRollWhoseCountdownPlaysTheNextEpisode() throws Exception {
        TvSession.signIn("alice@example.com", "alice-pass");
        await(() -> current() instanceof DefaultProfilePlaceholderFragment);
        click("Alice");
        click(StringDictionary.getInstance().getText(R.string.dvr_menu));
        click("City Desk");
        // The test waits for the fragment's view and play button as well, because the fragment can
        // be current before its view exists.
        await(() -> current() instanceof RecordedDetailsFragment && current().getView() != null
                && current().getView().findViewById(R.id.recording_item_play_btn) != null);
        current().getView().findViewById(R.id.recording_item_play_btn).performClick();

        // The player's clock runs on, 5 s a step, through the recording's 30 minutes.
        run(() -> current() instanceof PostRollScreen);
        assertTrue("the post-roll is not shown", current() instanceof PostRollScreen);
        assertTrue("it does not offer S1 E2", shows("S1 E2 - City Desk") && shows("Play Next"));
        String countdown = ((PostRollScreen) current()).holder.getCountdownView().getText().toString();
        // Only the prefix is compared, because the remaining seconds change as the clock runs.
        assertTrue(countdown, countdown.startsWith("Next episode in "));

        // A programme airing now plays as its channel, with the programme as the session's.
        run(() -> !(current() instanceof PostRollScreen) && session().getProgramData() != null
                && "a-2".equals(session().getProgramData().id));
        assertEquals("the countdown did not play S1 E2 (airing a-2)", "a-2", session().getProgramData().id);
    }

    private static void run(BooleanSupplier condition) throws InterruptedException {
        // The 60 s limit is real time, not virtual time. When it passes, run returns quietly, and
        // the assertion that follows reports the failure.
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // The short real sleep lets work on other threads move on between the looper steps.
            Thread.sleep(20);
        }
    }

    /**
     * This reads the holder's playback session, not its controller, because the programme id
     * needed here comes from the session.
     */
    private static PlaybackSession session() {
        return MediaSessionHolder.getInstance().getSession();
    }
}
