/*
 * Checks the live guide tab of the main screen: one test reads the grid's rows, the other follows
 * the guide's refresh callback while its activity sits paused under a details screen and is
 * brought back. openGuide logs in and taps the tab whose fragment tag names the live container;
 * other tests in the package reuse it. Rows are read by gathering the texts in each child of the
 * grid's content view, so assertions compare channel numbers and programme titles as plain
 * strings.
 */
package com.symerex.client.connect.mobile;

import static com.symerex.client.connect.mobile.MobileSession.await;
import static com.symerex.client.connect.mobile.MobileSession.collectTexts;
import static com.symerex.client.connect.mobile.MobileSession.logInToMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import app.mobile.client.shared.core.epg.EpgView;
import com.symerex.client.connect.mobile.details.MovieDetailsActivity;
import com.symerex.client.connect.mobile.login.LoginActivity;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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
        // The rows list is cleared on each poll so a partial grid from an earlier try is not kept;
        // the condition waits for three rows and for the second row's programme, as the channels
        // alone are not enough for the checks below.
        await(() -> {
            EpgView epg = (EpgView) main.getSupportFragmentManager().findFragmentByTag("EPG_VIEW_TAG");
            rows.clear();
            // Until the EPG fragment exists and has a view, the grid is null, the loop adds
            // nothing and the poll returns false.
            ViewGroup grid = epg == null || epg.getView() == null ? null : epg.getContentView();
            for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
                List<String> texts = new ArrayList<>();
                collectTexts(grid.getChildAt(i), texts);
                rows.add(texts);
            }
            return rows.size() == 3 && rows.get(1).contains("The Long Road");
        });
        assertEquals(3, rows.size());
        // The first text gathered from each row is its channel number, so this fixes the rows'
        // order.
        assertEquals("101", rows.get(0).get(0));
        assertEquals("103", rows.get(2).get(0));
        // Sports Two airs The Long Road from an hour before the backend's half hour to 50 minutes after.
        assertEquals("102", rows.get(1).get(0));
        assertTrue(rows.toString(), rows.get(1).contains("The Long Road"));
    }

    /**
     * A details screen opened over the guide, and the app sent away and brought back: the guide beneath, paused, is not
     * refreshed and ticks no refresh until it is in front again.
     */
    @Test
    public void guideUnderAnotherScreenRefreshesOnlyWhenInFront() throws Exception {
        // Logs in by hand instead of through logInToMain, to keep the MainActivity controller and
        // drive its lifecycle below.
        LoginActivity login = MobileSession.openLogin();
        MobileSession.logIn(login, "alice@example.com", "alice-pass");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, MobileSession.nextStarted(MobileSession.shell)).setup();
        // The shell and login screens are paused and stopped by hand, so only main and the details
        // screen take part in the lifecycle steps that follow.
        for (Activity finished : List.of(MobileSession.shell, login)) {
            new Instrumentation().callActivityOnPause(finished);
            new Instrumentation().callActivityOnStop(finished);
        }
        // Finds the guide tab's index by its fragment tag instead of a fixed position.
        int guide = main.get().tabsComponent.tagList.indexOf("com.symerex.client.connect.mobile.epg.LiveContainerFragment");
        main.get().tabLayout.getTabAt(guide).view.performClick();
        EpgView[] epg = new EpgView[1];
        // Waits until the EPG fragment exists and is resumed, so the lifecycle steps below start
        // from a running guide.
        await(() -> (epg[0] = (EpgView) main.get().getSupportFragmentManager().findFragmentByTag("EPG_VIEW_TAG")) != null && epg[0].isResumed());
        // The steps follow Android's order for one screen opening over another: main pauses,
        // details is created and resumed, then main stops.
        main.pause();
        ActivityController<MovieDetailsActivity> details = Robolectric.buildActivity(MovieDetailsActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("streamingtv://app/@/show/movie/vod/m-2"))).setup();
        main.stop();
        details.pause().stop();
        // Sending the app away and back stops, restarts and resumes only details; main stays
        // stopped, so its guide must hold no pending refresh runnable.
        details.restart().resume();
        assertFalse(epg[0].handler.hasCallbacks(epg[0].refreshRunnable));
        details.pause();
        // Only once details pauses and main restarts and resumes is the refresh runnable expected
        // on the guide's handler again.
        main.restart().resume();
        assertTrue(epg[0].handler.hasCallbacks(epg[0].refreshRunnable));
    }

    /**
     * Returns right after the tap without waiting for the EPG fragment; callers poll for what they
     * need.
     */
    static MainActivity openGuide(String user, String password) throws InterruptedException {
        MainActivity main = logInToMain(user, password);
        int guide = main.tabsComponent.tagList.indexOf("com.symerex.client.connect.mobile.epg.LiveContainerFragment");
        main.tabLayout.getTabAt(guide).view.performClick();
        return main;
    }
}
