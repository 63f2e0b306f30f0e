package com.symerex.client.connect.mobile;

import static com.symerex.client.connect.mobile.MobileSession.await;
import static com.symerex.client.connect.mobile.MobileSession.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.mobile.epg.LiveFragment;

import java.util.ArrayList;
import java.util.List;

import e.a.a.a.d.guide.LiveChannelPresenter.ChannelViewHolder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.StubBackend;

/** The live tab's list mode, in a program run of its own (after the grid test in one JVM the list stayed empty). */
@RunWith(RobolectricTestRunner.class)
public class MobileLiveListTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /**
     * The guide toggled to its list: a row per airing of the coming hour on each channel the
     * account is entitled to (the offers service's free offer; Sports Two, in the unpaid sports
     * offer, is left out); a tap on the airing on now asks to play it. City Desk may start over,
     * which the play options (the airing's one asset, live) can't offer: it plays at once.
     */
    @Test
    public void onNowListShowsEntitledChannelsAndPlaysATappedAiring() throws Exception {
        StubBackend.allowStartOver("a-2");
        // Bob has one profile, so playback asks for none to be picked.
        MainActivity main = MobileGuideTest.openGuide("bob@example.com", "bob-pass");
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
        Intent play = nextStarted(main);
        assertTrue(play.getDataString(), play.getBooleanExtra("should_start_playback", false));
        assertTrue(play.getDataString(), play.getDataString().contains("a-2"));
    }
}
