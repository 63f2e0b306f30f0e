package com.symerex.client.connect.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.itv.tv.platform.R;

import app.epg.FullGuideFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import stubs.backend.StubBackend;

/** The out-of-home block of catch-up, in a program run of its own (a second TV start in one JVM fails). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
@LazyApplication(LazyLoad.ON)
public class TvCatchupOutOfHomeTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /**
     * Owen's profile is away from his home network (the backend's home indicator): the same key
     * opens the guide's overlay instead of catch-up, its replay button disabled and explained.
     */
    @Test
    public void catchUpIsRefusedOutOfHome() throws Exception {
        FullGuideFragment guide = TvCatchupTest.openCatchUp("owen@example.com", "owen-pass",
                g -> g.epgOverlay.getVisibility() == View.VISIBLE && g.epgOverlay.replayButtonHint.getVisibility() == View.VISIBLE);
        assertNull("catch-up opened out of home", guide.catchupFragment);
        assertFalse(guide.epgOverlay.buttonReplay.isEnabled());
        assertEquals(guide.getString(R.string.out_of_home_replay_transition_overlay_text), guide.epgOverlay.replayButtonHint.getText().toString());
    }
}
