/*
 * Seeds the vending library's store with an active Sports Pack purchase before any test, so the
 * guide's list includes the sports channel, then taps an airing there and follows the play intent
 * into a freshly built movie details activity. The row is found by polling the list's bound view
 * holders for the programme name; the details screen is set up from the intent the main activity
 * started, and its playback fragment is checked for a player on the live channel's stream.
 */
package com.symerex.client.connect.mobile;

import static com.symerex.client.connect.mobile.MobileSession.await;
import static com.symerex.client.connect.mobile.MobileSession.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.mobile.details.MovieDetailsActivity;
import com.symerex.client.connect.mobile.epg.LiveFragment;
import com.symerex.client.connect.mobile.playback.MobilePlaybackFragment;

import e.a.a.a.d.guide.LiveChannelPresenter.ChannelViewHolder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.vending.purchase.PurchaseDetails;
import app.vending.subscriptions.StoreSubscriptionsDataSource;
import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class MobileLiveMoviePlayTest {

    /** The store holds the Sports Pack, bought and active: Sports Two is in the guide's list. */
    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
        // Set after the backend starts and before any login; the purchases map is reached
        // statically, so the purchase holds for every test in the class.
        PurchaseDetails.Data sports = new PurchaseDetails.Data();
        sports.offer_id = "offer-sports";
        sports.status = "active";
        StoreSubscriptionsDataSource.purchases.put("offer-sports", new PurchaseDetails(sports));
    }

    /**
     * Bob taps The Long Road, airing now on Sports Two, in the guide's list: the play request opens
     * a fresh movie details screen, which loads the airing and plays it in its player.
     */
    @Test
    public void aMovieAiringNowTappedInTheGuideListPlaysInItsDetails() throws Exception {
        MainActivity main = MobileGuideTest.openGuide("bob@example.com", "bob-pass");
        shadowOf(main).clickMenuItem(R.id.action_epg_view_toggle);
        View[] row = new View[1];
        await(() -> {
            LiveFragment live = (LiveFragment) main.getSupportFragmentManager().findFragmentByTag("LANDSCAPE_GRID_VIEW_TAG");
            // Only children currently laid out are checked, and rows of other holder types fail
            // the instanceof test; the last match wins, and await keeps polling while none is
            // bound.
            for (int i = 0; live != null && live.recyclerView != null && i < live.recyclerView.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = live.recyclerView.getChildViewHolder(live.recyclerView.getChildAt(i));
                // contentEquals compares with the CharSequence from getText without first turning
                // it into a String.
                if (holder instanceof ChannelViewHolder && "The Long Road".contentEquals(((ChannelViewHolder) holder).programName.getText())) {
                    row[0] = holder.itemView;
                }
            }
            return row[0] != null;
        });
        assertNotNull("The Long Road is not listed", row[0]);
        row[0].performClick();

        // The play request opens the airing's movie details, which play it.
        Intent play = nextStarted(main);
        assertTrue(play.getDataString(), play.getBooleanExtra("should_start_playback", false));
        assertEquals(MovieDetailsActivity.class.getName(), main.getPackageManager().resolveActivity(play, 0).activityInfo.name);
        // No existing screen receives this intent: a new MovieDetailsActivity is built from it,
        // and its playback fragment must exist right after setup.
        MovieDetailsActivity details = Robolectric.buildActivity(MovieDetailsActivity.class, play).setup().get();
        MobilePlaybackFragment fragment = (MobilePlaybackFragment) details.getSupportFragmentManager()
                .findFragmentByTag(details.getString(R.string.playback_fragment));
        assertNotNull("the details screen has no player", fragment);
        await(() -> fragment.session.player != null);
        assertNotNull("the movie does not play", fragment.session.player);
        // Only the path segment is checked, so the stream's query parameters may vary.
        assertTrue(fragment.session.player.streamUrl, fragment.session.player.streamUrl.contains("/stream/live/ch-102/"));
    }
}
