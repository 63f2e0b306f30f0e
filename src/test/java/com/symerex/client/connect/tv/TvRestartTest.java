package com.symerex.client.connect.tv;

import static com.symerex.client.connect.mobile.MobileSession.await;
import static com.symerex.client.connect.tv.TvPlaybackTest.session;
import static com.symerex.client.connect.tv.TvSession.current;
import static com.symerex.client.connect.tv.TvSession.press;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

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
public class TvRestartTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /**
     * Alice's movie plays on from 3000 s; once the menu hides, OK opens the player's controls,
     * and their restart button seeks the movie back to its start through the media session.
     */
    @Test
    public void restartButtonPlaysTheMovieFromItsStart() throws Exception {
        TvPlaybackTest.playFromRecents();
        await(() -> session().player.getPosition() >= 3000);
        assertTrue("the movie did not play on from 3000 s", session().player.getPosition() >= 3000);

        // The menu hides over the playing movie after 3 s without a key.
        await(() -> current().isHidden());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        await(() -> current() instanceof PlaybackOverlayFragment);
        ((PlaybackOverlayFragment) current()).restartButton.performClick();
        await(() -> session().player.getPosition() < 60);
        assertTrue("at " + session().player.getPosition() + " s", session().player.getPosition() < 60);
    }
}
