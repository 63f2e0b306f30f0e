package com.symerex.client.connect.mobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.media.session.PlaybackStateCompat;

import com.itv.tv.platform.R;
import com.symerex.client.connect.mobile.playback.MobilePlaybackFragment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.StubBackend;

/** A class of its own: bob's one stream is free when its JVM's backend starts. */
@RunWith(RobolectricTestRunner.class)
public class MobilePlayerControlsTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /**
     * The player plays the movie from the backend's manifest; its play/pause button pauses it
     * through the media session's transport controls, and the session publishes the pause; the
     * same button resumes the movie.
     */
    @Test
    public void playPauseButtonPausesAndResumesTheMovie() throws Exception {
        MobilePlaybackFragment fragment = MobilePlaybackTest.playFromDetails();
        play(fragment, PlaybackStateCompat.STATE_PLAYING);

        fragment.controlsView.findViewById(R.id.playback_btn_playpause).performClick();
        play(fragment, PlaybackStateCompat.STATE_PAUSED);

        fragment.controlsView.findViewById(R.id.playback_btn_playpause).performClick();
        play(fragment, PlaybackStateCompat.STATE_PLAYING);
    }

    /** Lets the player's clock run (for at most 20 s) until the media session publishes the state. */
    static void play(MobilePlaybackFragment fragment, int state) throws InterruptedException {
        advanceUntil(() -> published(fragment) == state);
        assertEquals(fragment.session.mediaController.getPlaybackState().toString(), state, published(fragment));
    }

    /** Lets the player's clock run (for at most 20 s) until the condition holds. */
    public static void advanceUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static int published(MobilePlaybackFragment fragment) {
        PlaybackStateCompat state = fragment.session.mediaController.getPlaybackState();
        return state == null ? -1 : state.getState();
    }
}
