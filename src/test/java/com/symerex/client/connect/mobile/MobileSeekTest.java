package com.symerex.client.connect.mobile;

import static com.symerex.client.connect.mobile.MobilePlayerControlsTest.advanceUntil;
import static com.symerex.client.connect.mobile.MobilePlayerControlsTest.play;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;

import com.itv.tv.platform.R;
import com.symerex.client.connect.mobile.playback.MobilePlaybackFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.StubBackend;

/** A class of its own: bob's one stream is free when its JVM's backend starts. */
@RunWith(RobolectricTestRunner.class)
public class MobileSeekTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /**
     * The forward button seeks the movie 10 s on a tap (taps in a row make one seek once they
     * stop), the rewind button 10 s back: the media session's seek reaches the player.
     */
    @Test
    public void forwardAndRewindSeekTheMovie() throws Exception {
        MobilePlaybackFragment fragment = MobilePlaybackTest.playFromDetails();
        play(fragment, PlaybackStateCompat.STATE_PLAYING);
        View forward = fragment.controlsView.findViewById(R.id.playback_btn_forward);
        assertEquals(View.VISIBLE, forward.getVisibility());

        long tapped = SystemClock.uptimeMillis();
        forward.performClick();
        forward.performClick();
        advanceUntil(() -> fragment.session.player.getPosition() == 20);
        assertEquals(20, fragment.session.player.getPosition());
        assertTrue("reached by playing on, not by a seek", SystemClock.uptimeMillis() - tapped < 10_000);
        fragment.controlsView.findViewById(R.id.playback_btn_rewind).performClick();
        advanceUntil(() -> fragment.session.player.getPosition() == 10);
        assertEquals(10, fragment.session.player.getPosition());
    }
}
