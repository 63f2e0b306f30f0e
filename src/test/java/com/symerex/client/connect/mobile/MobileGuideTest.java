package com.symerex.client.connect.mobile;

import static com.symerex.client.connect.mobile.MobileSession.await;
import static com.symerex.client.connect.mobile.MobileSession.collectTexts;
import static com.symerex.client.connect.mobile.MobileSession.logInToMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import app.mobile.client.shared.core.epg.EpgView;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class MobileGuideTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /** The guide tab's grid: a row per catalogue channel, with the programme airing now on it. */
    @Test
    public void guideTabShowsChannelsAndTheirProgrammes() throws Exception {
        MainActivity main = openGuide("alice@example.com", "alice-pass");
        List<List<String>> rows = new ArrayList<>();
        await(() -> {
            EpgView epg = (EpgView) main.getSupportFragmentManager().findFragmentByTag("EPG_VIEW_TAG");
            rows.clear();
            ViewGroup grid = epg == null || epg.getView() == null ? null : epg.getContentView();
            for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
                List<String> texts = new ArrayList<>();
                collectTexts(grid.getChildAt(i), texts);
                rows.add(texts);
            }
            return rows.size() == 3 && rows.get(1).contains("The Long Road");
        });
        assertEquals(3, rows.size());
        assertEquals("101", rows.get(0).get(0));
        assertEquals("103", rows.get(2).get(0));
        // Sports Two airs The Long Road from an hour before the backend's half hour to 50 minutes after.
        assertEquals("102", rows.get(1).get(0));
        assertTrue(rows.toString(), rows.get(1).contains("The Long Road"));
    }

    static MainActivity openGuide(String user, String password) throws InterruptedException {
        MainActivity main = logInToMain(user, password);
        int guide = main.tabsComponent.tagList.indexOf("com.symerex.client.connect.mobile.epg.LiveContainerFragment");
        main.tabLayout.getTabAt(guide).view.performClick();
        return main;
    }
}
