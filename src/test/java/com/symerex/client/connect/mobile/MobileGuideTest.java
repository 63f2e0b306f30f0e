package com.symerex.client.connect.mobile;

import static com.symerex.client.connect.mobile.MobileSession.await;
import static com.symerex.client.connect.mobile.MobileSession.logInToMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.mobile.client.shared.core.epg.EpgView;

import androidx.recyclerview.widget.RecyclerView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.mobile.epg.LiveFragment;

import e.a.a.a.d.guide.LiveChannelPresenter.ChannelViewHolder;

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

    /**
     * The guide toggled to its list: a row per airing of the coming hour on each channel the
     * account is entitled to (the offers service's free offer; Sports Two, in the unpaid sports
     * offer, is left out); a tap on the airing on now asks to play it.
     */
    @Test
    public void onNowListShowsEntitledChannelsAndPlaysATappedAiring() throws Exception {
        // Bob has one profile, so playback asks for none to be picked.
        MainActivity main = openGuide("bob@example.com", "bob-pass");
        shadowOf(main).clickMenuItem(R.id.action_epg_view_toggle);
        List<String> rows = new ArrayList<>();
        List<View> views = new ArrayList<>();
        await(() -> {
            LiveFragment live = (LiveFragment) main.getSupportFragmentManager().findFragmentByTag("LANDSCAPE_GRID_VIEW_TAG");
            rows.clear();
            views.clear();
            for (int i = 0; live != null && live.recyclerView != null && i < live.recyclerView.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = live.recyclerView.getChildViewHolder(live.recyclerView.getChildAt(i));
                if (holder instanceof ChannelViewHolder) {
                    rows.add(holder.itemView.getContentDescription() + " " + ((ChannelViewHolder) holder).programName.getText());
                    views.add(holder.itemView);
                }
            }
            return rows.size() >= 3;
        });
        // News One airs City Desk from the backend's half hour and again at :30, Kids Three Paper
        // Boats (then Night Shift, below the screen); Sports Two's airings are not listed.
        assertEquals("[a-2 City Desk, a-3 City Desk, a-6 Paper Boats]", rows.subList(0, Math.min(3, rows.size())).toString());
        views.get(0).performClick();
        Intent play = MobileSession.nextStarted(main);
        assertTrue(play.getDataString(), play.getBooleanExtra("should_start_playback", false));
        assertTrue(play.getDataString(), play.getDataString().contains("a-2"));
    }

    private static MainActivity openGuide(String user, String password) throws InterruptedException {
        MainActivity main = logInToMain(user, password);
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
