package com.symerex.client.connect.tv;

import static com.symerex.client.connect.mobile.MobileAudioOptionsTest.addAacDecoder;
import static com.symerex.client.connect.mobile.MobileAudioOptionsTest.playing;
import static com.symerex.client.connect.mobile.MobilePlayerControlsTest.advanceUntil;
import static com.symerex.client.connect.tv.TvSession.awaitFrames;
import static com.symerex.client.connect.tv.TvSession.click;
import static com.symerex.client.connect.tv.TvSession.current;
import static com.symerex.client.connect.tv.TvSession.press;
import static com.symerex.client.connect.tv.TvSession.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;


import app.media.engine.view.Exo2Player;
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

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
@LazyApplication(LazyLoad.ON)
public class TvAudioOptionsTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /**
     * While Alice's movie plays, a key brings up the playback controls; their audio button opens
     * the audio and caption lists: the Spanish track and captions On go to the media session,
     * which has the player play the Spanish track and turn its captions on.
     */
    @Test
    public void audioOptionsChooseTheTrackAndTurnCaptionsOn() throws Exception {
        addAacDecoder();
        TvSession.signIn("alice@example.com", "alice-pass");
        awaitFrames(() -> current() instanceof DefaultProfilePlaceholderFragment && shows("Alice"));
        click("Alice");
        awaitFrames(() -> current() instanceof MainNavigationFragment && shows("The Long Road"));
        click("The Long Road");
        // The screens hide after 3 s without a key; a key then brings up the movie's controls.
        advanceUntil(() -> current().isPlaying() && current().isHidden());
        Exo2Player engine = (Exo2Player) session().player.playbackInstance;
        assertEquals("en", playing(engine));
        assertFalse(engine.captionsEnabled);
        press(KeyEvent.KEYCODE_ENTER);
        assertTrue("no playback controls: " + current(), current() instanceof PlaybackOverlayFragment);
        ((PlaybackOverlayFragment) current()).audioButton.performClick();
        click("Spanish");
        click("On");

        advanceUntil(() -> "es".equals(playing(engine)) && engine.captionsEnabled);
        assertEquals("es", playing(engine));
        assertTrue("the player's captions stayed off", engine.captionsEnabled);
    }

    private static MediaSessionController session() {
        return MediaSessionHolder.getInstance().controller;
    }
}
