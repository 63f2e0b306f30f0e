/*
 * Checks that channel up during a movie is refused. A movie is started from the recents row, and
 * the test waits until a stream plays and the screen hides. It then presses channel up and expects
 * the live-only toast and an unchanged movie stream. streamUrl reads the shared media session
 * holder.
 */
package com.symerex.client.connect.tv;

import static com.symerex.client.connect.mobile.MobileSession.await;
import static com.symerex.client.connect.tv.TvSession.current;
import static com.symerex.client.connect.tv.TvSession.press;
import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import com.itv.tv.platform.R;

import app.dictionary.StringDictionary;
import app.playback.MediaSessionHolder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
@LazyApplication(LazyLoad.ON)
public class TvChannelChangeLiveOnlyTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /** Alice watches a movie and presses channel up: she is told channels change in live TV only, and the movie plays on. */
    @Test
    public void channelUpDuringAMovieIsRefused() throws Exception {
        TvPlaybackTest.playFromRecents();
        // Channel keys act only once the screen has hidden.
        await(() -> streamUrl() != null && current().isHidden());
        press(KeyEvent.KEYCODE_CHANNEL_UP);
        assertEquals(StringDictionary.getInstance().getText(R.string.channel_change_available_live_only), ShadowToast.getTextOfLatestToast());
        // The same VOD manifest after the key shows that the movie was not replaced.
        assertEquals("https://localhost/stream/vod/m-1/manifest.mpd?session_type=main", streamUrl());
    }

    private static String streamUrl() {
        MediaSessionHolder holder = MediaSessionHolder.getInstance();
        // Controller and player exist only once playback starts; returning null keeps the await
        // polling.
        return holder.controller != null && holder.controller.player != null ? holder.controller.player.streamUrl : null;
    }
}
