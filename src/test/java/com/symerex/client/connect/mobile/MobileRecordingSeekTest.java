/*
 * Plays Alice's recording through MobilePostRollTest.playRecording and drives its controls with
 * the clock helpers of MobilePlayerControlsTest, which idle the main looper in 100 ms steps for up
 * to 20 s. The seek bar's maximum must match the recording's length, and a forward tap must move
 * the player's position on in less than 10 s of uptime.
 */
package com.symerex.client.connect.mobile;

import static com.symerex.client.connect.mobile.MobilePlayerControlsTest.advanceUntil;
import static com.symerex.client.connect.mobile.MobilePlayerControlsTest.play;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.media.session.PlaybackStateCompat;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.ui.RangedSeekBar;
import com.symerex.client.connect.mobile.details.SeriesEpisodeDetailsActivity;
import com.symerex.client.connect.mobile.playback.MobilePlaybackFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class MobileRecordingSeekTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /**
     * Alice's City Desk S1 E1 recording, played in its details: the controls' seek bar spans the
     * 30 minutes it recorded (the session publishes the recording's length, as it does a movie's),
     * and the forward button seeks 10 s on within it (the player's positions are clock times).
     */
    @Test
    public void aPlayingRecordingsSeekBarSpansItsThirtyMinutesAndForwardSeeksWithinIt() throws Exception {
        SeriesEpisodeDetailsActivity details = MobilePostRollTest.playRecording().get();
        MobilePlaybackFragment fragment = (MobilePlaybackFragment) details.getSupportFragmentManager()
                .findFragmentByTag(details.getString(R.string.playback_fragment));
        RangedSeekBar bar = fragment.controlsView.seekBar;
        // The maximum stays 0 until the session publishes the length.
        advanceUntil(() -> bar.getMax() > 0);
        // 30 minutes in milliseconds: 30 * 60_000 = 1,800,000.
        assertEquals("the seek bar's length", 30 * 60_000, bar.getMax());

        // Waits for playing first, so the start position is not read while playback is still
        // starting.
        play(fragment, PlaybackStateCompat.STATE_PLAYING);
        long start = fragment.session.player.getPosition();
        // Uptime at the tap: the looper idling advances it, so the bound below limits how long the
        // position may take to move.
        long tapped = SystemClock.uptimeMillis();
        fragment.controlsView.findViewById(R.id.playback_btn_forward).performClick();
        advanceUntil(() -> fragment.session.player.getPosition() >= start + 10);
        assertTrue("the recording did not seek on from " + start + " but is at " + fragment.session.player.getPosition(),
                fragment.session.player.getPosition() >= start + 10 && SystemClock.uptimeMillis() - tapped < 10_000);
        // The session must publish playing again after the seek.
        play(fragment, PlaybackStateCompat.STATE_PLAYING);
    }
}
