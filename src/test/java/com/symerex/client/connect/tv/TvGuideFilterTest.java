package com.symerex.client.connect.tv;

import static com.symerex.client.connect.mobile.MobileSession.collectTexts;
import static com.symerex.client.connect.tv.TvSession.click;
import static com.symerex.client.connect.tv.TvSession.current;
import static com.symerex.client.connect.tv.TvSession.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.itv.tv.platform.R;

import java.util.ArrayList;
import java.util.List;

import app.client.connect.shared.ui.live.LiveFilterFragment;
import app.dictionary.StringDictionary;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import stubs.backend.StubBackend;

/** The guide's filters (the client config's tv_live_filters), in a program run of its own (one TV start a class). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
@LazyApplication(LazyLoad.ON)
public class TvGuideFilterTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /**
     * Owen, away from his home network, gets the guide's overlay from the last-channel key (see
     * TvCatchupOutOfHomeTest); its Filter lists the configured filters, and Movies opens the guide
     * of the movies airing, by half hour, and nothing else.
     */
    @Test
    public void moviesFilterShowsOnlyTheMoviesAiring() throws Exception {
        TvCatchupTest.openCatchUp("owen@example.com", "owen-pass", g -> g.epgOverlay.getVisibility() == View.VISIBLE);
        click("Filter");
        TvSession.awaitFrames(() -> shows("Movies"));
        click("Movies");
        List<String> texts = new ArrayList<>();
        TvSession.awaitFrames(() -> {
            texts.clear();
            if (current() instanceof LiveFilterFragment && current().getView() != null) {
                collectTexts(current().getView(), texts);
            }
            return texts.contains("The Long Road") && texts.contains("Night Shift");
        });
        // Sports Two's The Long Road airs from an hour before the backend's half hour, Kids
        // Three's Night Shift from 30 minutes after it; the episodes on air are left out.
        assertEquals(texts.toString(), "Movies", texts.get(0));
        assertTrue(texts.toString(), texts.contains(StringDictionary.getInstance().getText(R.string.on_now_text)));
        assertFalse(texts.toString(), texts.contains("City Desk") || texts.contains("Paper Boats"));
    }
}
