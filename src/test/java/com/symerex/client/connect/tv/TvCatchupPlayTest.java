package com.symerex.client.connect.tv;

import static com.symerex.client.connect.mobile.MobileSession.await;
import static com.symerex.client.connect.tv.TvPlaybackTest.session;
import static com.symerex.client.connect.tv.TvSession.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.symerex.client.connect.core.media.constants.MediaConstants;
import com.symerex.client.rest.data.ProgramData;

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
public class TvCatchupPlayTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /**
     * In the catch-up pane, the channel typed on the remote (1 0 1, News One) plays started over:
     * the media session plays it live from the start of the programme airing (City Desk), not
     * from the live edge.
     */
    @Test
    public void channelChosenInTheCatchUpPanePlaysFromItsProgrammesStart() throws Exception {
        TvCatchupTest.openCatchUp("bob@example.com", "bob-pass",
                g -> g.catchupFragment != null && g.catchupFragment.adapter != null && g.catchupFragment.adapter.getCount() == 3);
        press(KeyEvent.KEYCODE_1);
        press(KeyEvent.KEYCODE_0);
        press(KeyEvent.KEYCODE_1);
        // Once typing stops, the pane plays the channel; the session loads its programme first.
        await(() -> session() != null && session().mediaUri != null && "ch-101".equals(session().mediaUri.id)
                && session().player != null && session().sessionModel.programItem != null);
        assertNotNull("nothing plays", session().player);
        assertEquals(MediaConstants.MEDIA_TYPE.LIVE, session().mediaUri.mediaType);
        assertEquals("not started over", 0, session().mediaUri.startPosition);
        ProgramData program = session().sessionModel.programItem.programData;
        assertEquals("City Desk", program.name);
        assertTrue("not airing now", program.start_time * 1000 <= System.currentTimeMillis()
                && System.currentTimeMillis() < program.end_time * 1000);
        // The player starts at the programme's start (absolute seconds); at the live edge it is 0.
        assertEquals(program.start_time, session().player.playbackInfo.getPosition());
    }
}
