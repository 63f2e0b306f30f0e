package com.symerex.client.connect.tv;

import static com.symerex.client.connect.mobile.MobileSession.await;
import static com.symerex.client.connect.tv.TvPlaybackTest.session;
import static com.symerex.client.connect.tv.TvSession.awaitFrames;
import static com.symerex.client.connect.tv.TvSession.current;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.symerex.client.connect.core.media.session.State;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import app.tv.cards.ContentRow;
import e.a.a.a.a.playback.PlaybackOptionsOverlayFragment;
import stubs.backend.StubBackend;

/** A class of its own: one TV start a JVM. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
@LazyApplication(LazyLoad.ON)
public class TvPlayOptionsTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /**
     * City Desk, on air on News One, may start over, so the channel typed in the catch-up pane
     * (not a quick play) offers the play options; its one option, under the programme's title,
     * plays the channel live.
     */
    @Test
    public void aProgrammeThatMayStartOverOffersItsOptionsAndPlaysTheOneChosen() throws Exception {
        StubBackend.allowStartOver("a-2");
        TvCatchupTest.openCatchUp("bob@example.com", "bob-pass",
                g -> g.catchupFragment != null && g.catchupFragment.adapter != null && g.catchupFragment.adapter.getCount() == 3);
        TvSession.type(101);
        awaitFrames(() -> current() instanceof PlaybackOptionsOverlayFragment
                && ((PlaybackOptionsOverlayFragment) current()).optionsFragment.rows.size() > 0);
        assertTrue("no play options: " + current(), current() instanceof PlaybackOptionsOverlayFragment);
        ContentRow row = (ContentRow) ((PlaybackOptionsOverlayFragment) current()).optionsFragment.rows.get(0);
        assertEquals("the content's own row and its option", 1, ((PlaybackOptionsOverlayFragment) current()).optionsFragment.rows.size());
        assertEquals("City Desk", row.getHeaderItem().getName());

        TvSession.click("Watch live");
        await(() -> session() != null && session().stateManager.state == State.PLAYING);
        assertNotNull("nothing plays", session());
        assertEquals("ch-101", session().mediaUri.id);
        assertEquals("not at the live edge", 0, session().player.playbackInfo.getPosition());
    }
}
