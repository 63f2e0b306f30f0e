/*
 * Checks that a channel number typed on the remote tunes that channel. Bob signs in and tunes 103
 * through TvSession.tune. The test then waits for a player to exist and for the channel name to
 * show, and asserts that the stream URL names the channel's id. session reads the controller of
 * the shared media session holder, which is null until playback starts, so every check guards it
 * first.
 */
package com.symerex.client.connect.tv;

import static com.symerex.client.connect.mobile.MobileSession.await;
import static com.symerex.client.connect.tv.TvSession.current;
import static com.symerex.client.connect.tv.TvSession.shows;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.itv.tv.platform.R;

import app.dictionary.StringDictionary;
import app.playback.MediaSessionHolder;
import app.playback.session.MediaSessionController;
import app.tv.fragments.MainNavigationFragment;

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
public class TvChannelTuneTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /**
     * Bob types 1 0 3 on the remote: once he stops typing, the lineup loaded at login finds
     * channel 103 and Kids Three plays live.
     */
    @Test
    public void typedChannelNumberPlaysThatChannel() throws Exception {
        TvSession.signIn("bob@example.com", "bob-pass");
        StringDictionary dictionary = StringDictionary.getInstance();
        TvSession.tune(103);
        // The player's header names the channel tuned.
        await(() -> session() != null && session().player != null && shows("Kids Three"));
        // The ternary turns a missing session into this assertion's message instead of a
        // NullPointerException.
        assertNotNull("no player was created", session() != null ? session().player : null);
        // The URL is the failure message, so a wrong channel shows which stream played.
        assertTrue(session().player.streamUrl, session().player.streamUrl.contains("ch-103"));
        assertTrue("the tuned channel is not shown", shows("Kids Three"));
    }

    private static MediaSessionController session() {
        return MediaSessionHolder.getInstance().controller;
    }
}
