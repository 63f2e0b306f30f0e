/*
 * Checks that the playback controls' Restart button moves a live channel back to the start of the
 * programme airing. The test enables start-over for one airing on the backend, then signs in and
 * tunes channel 101. It waits out the start-over hint and opens the controls with OK. Finally it
 * compares the player's position with the programme's start time.
 */
package com.symerex.client.connect.tv;

import static com.symerex.client.connect.mobile.MobileSession.await;
import static com.symerex.client.connect.tv.TvPlaybackTest.session;
import static com.symerex.client.connect.tv.TvSession.current;
import static com.symerex.client.connect.tv.TvSession.press;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.symerex.client.connect.core.media.session.State;

import e.a.a.a.a.playback.PlaybackOverlayFragment;

import java.time.Duration;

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
public class TvLiveRestartTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /**
     * Over News One, live, the controls' Restart plays City Desk, which may start over, from its
     * start (the programme's one start-over option).
     */
    @Test
    public void restartButtonStartsTheLiveProgrammeOver() throws Exception {
        // Start-over is allowed for airing a-2 before sign-in, so the session loads a programme
        // that offers Restart.
        StubBackend.allowStartOver("a-2");
        TvSession.signIn("bob@example.com", "bob-pass");
        TvSession.tune(101);
        await(() -> session() != null && session().stateManager.state == State.PLAYING
                && TvSession.tv.controller.snackBar.getVisibility() == View.VISIBLE);
        // The start-over hint goes after its 3 s; the menu hides over the playing channel.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> current().isHidden() && current().isPlaying());
        press(KeyEvent.KEYCODE_ENTER);
        await(() -> current() instanceof PlaybackOverlayFragment);
        // Position 0 is checked before Restart, so the later move to the start time can only come
        // from the button.
        assertEquals("live, not at the edge", 0, session().player.playbackInfo.getPosition());

        ((PlaybackOverlayFragment) current()).restartButton.performClick();
        // The start time is read from the session's programme. The wait needs an exact match, not
        // just an approach.
        long start = session().sessionModel.programItem.programData.start_time;
        await(() -> session().player != null && session().player.playbackInfo.getPosition() == start);
        assertEquals("not started over", start, session().player.playbackInfo.getPosition());
    }
}
