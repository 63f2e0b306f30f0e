package com.symerex.client.connect.mobile;

import static org.junit.Assert.assertEquals;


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
     * 30 minutes it recorded (the session publishes the recording's length, as it does a movie's).
     */
    @Test
    public void aPlayingRecordingsSeekBarSpansItsThirtyMinutes() throws Exception {
        SeriesEpisodeDetailsActivity details = MobilePostRollTest.playRecording().get();
        MobilePlaybackFragment fragment = (MobilePlaybackFragment) details.getSupportFragmentManager()
                .findFragmentByTag(details.getString(R.string.playback_fragment));
        RangedSeekBar bar = fragment.controlsView.seekBar;
        MobilePlayerControlsTest.advanceUntil(() -> bar.getMax() > 0);
        assertEquals("the seek bar's length", 30 * 60_000, bar.getMax());
    }
}
