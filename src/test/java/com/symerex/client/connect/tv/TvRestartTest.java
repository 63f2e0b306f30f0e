package com.symerex.client.connect.tv;

import static com.symerex.client.connect.mobile.MobileSession.await;
import static com.symerex.client.connect.tv.TvSession.click;
import static com.symerex.client.connect.tv.TvSession.current;
import static com.symerex.client.connect.tv.TvSession.press;
import static com.symerex.client.connect.tv.TvSession.shows;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import app.playback.MediaSessionHolder;
import app.playback.session.MediaSessionController;
import app.tv.fragments.MainNavigationFragment;
import e.a.a.a.a.f1.profile.DefaultProfilePlaceholderFragment;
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
     * Alice's movie plays on from 3000 s; once the menu hides, OK opens the player's controls, and their restart
     * button seeks the movie back to its start through the media session.
     */
    @Test
    public void restartButtonPlaysTheMovieFromItsStart() throws Exception {
        TvSession.signIn("alice@example.com", "alice-pass");
        await(() -> current() instanceof DefaultProfilePlaceholderFragment);
        click("Alice");
        await(() -> current() instanceof MainNavigationFragment && shows("The Long Road"));
        click("The Long Road");
        await(() -> session() != null && session().player != null && session().player.getPosition() >= 3000);
        assertTrue("the movie did not play on from 3000 s", session().player.getPosition() >= 3000);

        // The menu hides over the playing movie after 3 s without a key.
        await(() -> current().isHidden());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        await(() -> current() instanceof PlaybackOverlayFragment);
        ((PlaybackOverlayFragment) current()).restartButton.performClick();
        await(() -> session().player.getPosition() < 60);
        assertTrue("at " + session().player.getPosition() + " s", session().player.getPosition() < 60);
    }

    private static MediaSessionController session() {
        return MediaSessionHolder.getInstance().controller;
    }
}
