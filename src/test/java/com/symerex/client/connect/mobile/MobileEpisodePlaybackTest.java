/*
 * Drives a logged-in session from the home screen's featured list into a series' details screen,
 * picks an on-demand episode, presses Play, then hands the resulting intent back to that same
 * details activity and inspects the player it creates. One-element arrays let the polling lambdas
 * given to await store the fragment or row they find, because a lambda can only capture
 * effectively final locals. The stub backend, started once for the class, supplies the catalogue,
 * stream URL and control restriction the asserts expect.
 */
package com.symerex.client.connect.mobile;

import static com.symerex.client.connect.mobile.MobileSession.await;
import static com.symerex.client.connect.mobile.MobileSession.logInToMain;
import static com.symerex.client.connect.mobile.MobileSession.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.mobile.details.SeriesEpisodeDetailsActivity;
import com.symerex.client.connect.mobile.playback.MobilePlaybackFragment;
import com.symerex.client.connect.mobile.tablet.FeaturedFragment;

import app.recording.seasons.EpisodeLoader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class MobileEpisodePlaybackTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /**
     * Bob picks Harbor Lights' on-demand episode Low Tide in the series' details and taps Play: the
     * screen's player plays it. Its catalogue entry forbids fast-forward (NO_FF): the controls
     * offer rewind only.
     */
    @Test
    public void playsAnOnDemandEpisodeFromItsSeriesDetails() throws Exception {
        MainActivity main = logInToMain("bob@example.com", "bob-pass");
        FeaturedFragment[] home = new FeaturedFragment[1];
        // Polls the main activity's fragments until a FeaturedFragment exists and its items have
        // loaded; the assignment inside the condition keeps the found fragment for the steps
        // below.
        await(() -> (home[0] = (FeaturedFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(FeaturedFragment.class::isInstance).findFirst().orElse(null)) != null && !home[0].items.isEmpty());
        View tile = BrowseTest.find(home[0].recyclerView, "Harbor Lights");
        // Climbs from the matched view up to the list's direct child, the row's item view, so the
        // click below lands on the whole row rather than on an inner view.
        while (!(tile.getParent() instanceof RecyclerView)) {
            tile = (View) tile.getParent();
        }
        tile.performClick();
        // Under Robolectric the click only records a started intent; building the details activity
        // from that intent and calling setup runs its create, start and resume so its rows can
        // load.
        ActivityController<SeriesEpisodeDetailsActivity> screen = Robolectric.buildActivity(SeriesEpisodeDetailsActivity.class, nextStarted(main)).setup();
        SeriesEpisodeDetailsActivity details = screen.get();
        int[] row = {-1};
        // onDemandRow returns -1 until the episode's row exists, so this one condition both waits
        // for the rows and captures the index.
        await(() -> (row[0] = onDemandRow(details, "Low Tide")) >= 0);
        details.recyclerView.scrollToPosition(row[0]);
        // Scrolling does not bind the row at once; waiting until a view holder exists at that
        // position keeps the click below from hitting a null holder.
        await(() -> details.recyclerView.findViewHolderForAdapterPosition(row[0]) != null);
        details.recyclerView.findViewHolderForAdapterPosition(row[0]).itemView.performClick();
        // Waits until the title view shows the chosen episode, so Play acts on it and not on
        // whatever episode the screen showed before.
        await(() -> details.findViewById(R.id.episode_title) != null && "Low Tide".equals(((TextView) details.findViewById(R.id.episode_title)).getText().toString()));
        details.findViewById(R.id.btn_play).performClick();

        // The play flow opens the details screen again (single top) to start playback in it.
        Intent play = nextStarted(details);
        assertTrue(play.getDataString(), play.getBooleanExtra("should_start_playback", false));
        assertEquals(SeriesEpisodeDetailsActivity.class.getName(), details.getPackageManager().resolveActivity(play, 0).activityInfo.name);
        // newIntent hands the play intent to the existing activity, as a single-top launch would,
        // so the playback fragment is looked up in this same details screen.
        screen.newIntent(play);
        MobilePlaybackFragment fragment = (MobilePlaybackFragment) details.getSupportFragmentManager()
                .findFragmentByTag(details.getString(R.string.playback_fragment));
        await(() -> fragment.session.player != null);
        assertNotNull("no player was created", fragment.session.player);
        // The exact URL pins both which asset is played and the session_type query the player was
        // given.
        assertEquals("https://localhost/stream/vod/e-3/manifest.mpd?session_type=main", fragment.session.player.streamUrl);
        // Puts the player into the playing state so the controls reflect playback; forward is
        // expected INVISIBLE, not GONE, so it keeps its place in the layout.
        MobilePlayerControlsTest.play(fragment, PlaybackStateCompat.STATE_PLAYING);
        assertEquals(View.VISIBLE, fragment.controlsView.findViewById(R.id.playback_btn_rewind).getVisibility());
        assertEquals(View.INVISIBLE, fragment.controlsView.findViewById(R.id.playback_btn_forward).getVisibility());
    }

    /** The position of the series' on-demand episode of that title in the details' rows. */
    private static int onDemandRow(SeriesEpisodeDetailsActivity details, String title) {
        // Only rows whose data is an EpisodeLoader with refType "vod" and the exact title match,
        // so a same-titled row of another refType is skipped; the first match is returned, and -1
        // while none has loaded keeps the caller's await polling.
        for (int i = 0; i < details.items.size(); i++) {
            if (details.items.get(i).data instanceof EpisodeLoader && "vod".equals(((EpisodeLoader) details.items.get(i).data).getContent().refType)
                    && title.equals(((EpisodeLoader) details.items.get(i).data).getContent().title)) {
                return i;
            }
        }
        return -1;
    }
}
