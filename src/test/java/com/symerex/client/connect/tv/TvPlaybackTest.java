package com.symerex.client.connect.tv;

import static com.symerex.client.connect.mobile.MobileSession.await;
import static com.symerex.client.connect.tv.TvSession.click;
import static com.symerex.client.connect.tv.TvSession.current;
import static com.symerex.client.connect.tv.TvSession.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;


import com.itv.tv.platform.R;

import app.playback.MediaSessionHolder;
import app.playback.session.MediaSessionController;
import app.tv.fragments.MainNavigationFragment;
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
public class TvPlaybackTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /**
     * Alice picks the movie tile in her recents row: the TV's session authorizes its stream and
     * plays the movie's manifest from where her recents say she stopped (3000 s).
     */
    @Test
    public void playsAMovieFromItsTile() throws Exception {
        playFromRecents();
        assertNotNull("no player was created", session() != null ? session().player : null);
        assertEquals("https://localhost/stream/vod/m-1/manifest.mpd?session_type=main", session().player.streamUrl);
        assertEquals(3000, session().mediaUri.startPosition);
    }

    /** Alice signs in and picks the movie tile in her recents row; returns once a player plays it. */
    static void playFromRecents() throws InterruptedException {
        TvSession.signIn("alice@example.com", "alice-pass");
        await(() -> current() instanceof DefaultProfilePlaceholderFragment);
        click("Alice");
        await(() -> current() instanceof MainNavigationFragment && shows("The Long Road"));
        click("The Long Road");
        await(() -> session() != null && session().player != null);
    }

    static MediaSessionController session() {
        return MediaSessionHolder.getInstance().controller;
    }
}
