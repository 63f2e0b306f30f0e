package com.symerex.client.connect.tv;

import static com.symerex.client.connect.mobile.MobilePlayerControlsTest.advanceUntil;
import static com.symerex.client.connect.mobile.MobileSession.await;
import static com.symerex.client.connect.tv.TvPlaybackTest.session;
import static com.symerex.client.connect.tv.TvSession.current;
import static com.symerex.client.connect.tv.TvSession.shows;
import static org.junit.Assert.assertEquals;

import android.view.View;

import e.a.a.a.a.playback.BackgroundPlaybackFragment;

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
public class TvBufferingTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /**
     * Bob watches News One with the menu hidden and types 103: Kids Three's manifest fails its
     * first three loads (503), which the player retries for some seconds while it buffers; the
     * buffering spinner shows after a second of it and goes once the channel plays.
     */
    @Test
    public void theSpinnerShowsWhileATunedChannelBuffers() throws Exception {
        TvSession.signIn("bob@example.com", "bob-pass");
        TvSession.tune(101);
        await(() -> session() != null && session().player != null && shows("News One") && current().isHidden());
        BackgroundPlaybackFragment screen = TvSession.tv.controller.backgroundPlaybackFragment;
        StubBackend.failNext("ch-103/manifest.mpd", 3);
        TvSession.type(103);
        // The player's clock stands while the spinner's second (a real one) passes.
        await(() -> screen.bufferingSpinner.getVisibility() == View.VISIBLE);
        assertEquals("no spinner while the channel buffers", View.VISIBLE, screen.bufferingSpinner.getVisibility());
        advanceUntil(() -> session().player.streamUrl.contains("ch-103") && screen.bufferingSpinner.getVisibility() == View.GONE);
        assertEquals("the spinner stays over the playing channel", View.GONE, screen.bufferingSpinner.getVisibility());
    }
}
