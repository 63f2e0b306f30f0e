package com.symerex.client.connect.mobile;

import static com.symerex.client.connect.mobile.MobileSession.await;
import static com.symerex.client.connect.mobile.MobileSession.logInToMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.mobile.client.shared.core.epg.EpgView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class MobileGuideTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    @Before
    public void registeredDevice() {
        // The device the backend's lineup grants its rights on (backend-data.json "guide").
        setDevice("a1b2c3d4e5f60718");
    }

    private static void setDevice(String androidId) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, androidId);
    }

    /** The guide tab's grid: a row per catalogue channel, with the programme airing now on it. */
    @Test
    public void guideTabShowsChannelsAndTheirProgrammes() throws Exception {
        MainActivity main = openGuide();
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

    /** A device the lineup grants no play right on gets the lineup but shows none of its channels. */
    @Test
    public void channelsWithoutThePlayRightOnThisDeviceAreLeftOut() throws Exception {
        setDevice("0f0e0d0c0b0a0908");
        MainActivity main = openGuide();
        EpgView[] epg = new EpgView[1];
        await(() -> (epg[0] = (EpgView) main.getSupportFragmentManager().findFragmentByTag("EPG_VIEW_TAG")) != null
                && !epg[0].firstLoad);
        assertEquals(3, epg[0].epgManager.getChannels().size());
        assertEquals(0, epg[0].getContentView().rowAdapter.rows.size());
    }

    private static MainActivity openGuide() throws InterruptedException {
        MainActivity main = logInToMain("alice@example.com", "alice-pass");
        int guide = main.tabsComponent.tagList.indexOf("com.symerex.client.connect.mobile.epg.LiveContainerFragment");
        main.tabLayout.getTabAt(guide).view.performClick();
        return main;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
