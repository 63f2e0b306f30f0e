package com.symerex.client.connect.mobile;

import static com.symerex.client.connect.mobile.MobileSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.media.session.PlaybackStateCompat;

import com.symerex.client.connect.core.media.blackout.BlackoutOverlayView;
import com.symerex.client.connect.mobile.playback.MobilePlaybackFragment;

import app.deeplink.DeepLinks;
import media.player.BasePlayer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class MobileBlackoutTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /**
     * Bob plays The Long Road from the details of its airing now on Sports Two, a channel the
     * blackout service covers; the airing is blacked out in the area the app calls from, so the
     * live player is paused under the blackout message instead of playing the channel.
     */
    @Test
    public void liveAiringBlackedOutInTheUsersAreaShowsTheBlackoutMessage() throws Exception {
        MobilePlaybackFragment fragment = MobilePlaybackTest.playFromDetails(DeepLinks.buildMovieDetailsUrl("a-4", "program", null));
        await(() -> fragment.session.player != null && fragment.session.player.blackoutView != null);
        BasePlayer player = fragment.session.player;
        assertTrue(player.streamUrl, player.streamUrl.contains("ch-102"));
        BlackoutOverlayView slate = (BlackoutOverlayView) player.blackoutView;
        assertEquals("This programme is blacked out in your area.", slate.textView.getText().toString());
        assertTrue("no blackout in force", fragment.session.blackoutChecker.blackoutActive);
        // The channel is not played: the session publishes its player paused.
        assertEquals(PlaybackStateCompat.STATE_PAUSED, fragment.session.mediaController.getPlaybackState().getState());
    }
}
