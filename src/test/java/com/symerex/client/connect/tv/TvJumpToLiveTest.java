package com.symerex.client.connect.tv;

import static com.symerex.client.connect.mobile.MobileSession.await;
import static com.symerex.client.connect.tv.TvPlaybackTest.session;
import static com.symerex.client.connect.tv.TvSession.current;
import static com.symerex.client.connect.tv.TvSession.press;
import static com.symerex.client.connect.tv.TvSession.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.symerex.client.connect.core.AppManager;

import e.a.a.a.a.playback.PlaybackOverlayFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import stubs.backend.StubBackend;

/** A class of its own: one TV start a JVM. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
@LazyApplication(LazyLoad.ON)
public class TvJumpToLiveTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /**
     * Bob tunes channel 103 (typed on the remote): its player starts behind the live edge, so the
     * controls OK opens show the live button; the button seeks the channel to its live point.
     */
    @Test
    public void liveButtonJumpsToTheLiveEdge() throws Exception {
        TvSession.signIn("bob@example.com", "bob-pass");
        await(() -> TvSession.tv.controller.loginStatusChangeController.hasSelectedProfile()
                && AppManager.coreController.getGuideRepository().getChannelByNumber(103) != null);
        // The channel's live stream runs from the backend's start: 15 s on, a player tuned to it
        // starts at the oldest of its seconds, behind the edge.
        Thread.sleep(15_000);
        TvSession.type(103);
        await(() -> session() != null && session().player != null && shows("Kids Three"));
        // The session then loads the programme airing, which the live edge is counted in.
        await(() -> session().sessionModel.programItem != null && session().sessionModel.programItem.programData != null);
        // The menu hides over the playing channel after 3 s without a key.
        await(() -> current().isHidden() && current().isPlaying());
        press(KeyEvent.KEYCODE_ENTER);
        await(() -> current() instanceof PlaybackOverlayFragment);
        PlaybackOverlayFragment overlay = (PlaybackOverlayFragment) current();
        await(() -> overlay.liveButton.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, overlay.liveButton.getVisibility());
        long behind = session().player.getPosition();

        overlay.liveButton.performClick();
        // At the live edge as the controls count it: within 5 s of the edge the engine reports.
        await(() -> session().player.getPosition() + 5 >= session().player.playbackInstance.getBufferPosition());
        long edge = session().player.playbackInstance.getBufferPosition();
        assertTrue(behind + " s before, " + session().player.getPosition() + " s after, edge " + edge,
                behind + 5 < edge && session().player.getPosition() + 5 >= edge);
    }
}
