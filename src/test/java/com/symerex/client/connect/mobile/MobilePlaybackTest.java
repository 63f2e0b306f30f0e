package com.symerex.client.connect.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.symerex.client.connect.mobile.MobileSession.await;
import static com.symerex.client.connect.mobile.MobileSession.logInToMain;
import static com.symerex.client.connect.mobile.MobileSession.nextStarted;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.itv.tv.platform.R;
import com.symerex.client.connect.mobile.details.MovieDetailsActivity;
import com.symerex.client.connect.mobile.playback.MobilePlaybackFragment;

import app.deeplink.DeepLinks;
import app.deeplink.Navigator2;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class MobilePlaybackTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    @Test
    public void playsAMovieFromItsDetails() throws Exception {
        MobilePlaybackFragment fragment = playFromDetails();
        await(() -> fragment.session.player != null);
        assertNotNull("no player was created", fragment.session.player);
        assertEquals("https://localhost/stream/vod/m-1/manifest.mpd?session_type=main", fragment.session.player.streamUrl);
    }

    /** Logs bob in, opens movie m-1's details and taps Play; returns the screen's player fragment. */
    static MobilePlaybackFragment playFromDetails() throws Exception {
        return playFromDetails(DeepLinks.buildMovieDetailsUrl("m-1", "vod", null));
    }

    /** As above, from the details screen of the given link (a movie on demand or airing). */
    static MobilePlaybackFragment playFromDetails(String detailsUrl) throws Exception {
        MainActivity main = logInToMain("bob@example.com", "bob-pass");
        // A movie tile opens the movie's details screen.
        Navigator2.openUrl(main, detailsUrl);
        Intent link = nextStarted(main);
        assertHandledBy(link, MovieDetailsActivity.class);
        ActivityController<MovieDetailsActivity> screen = Robolectric.buildActivity(MovieDetailsActivity.class, link).setup();
        MovieDetailsActivity details = screen.get();
        await(() -> details.findViewById(R.id.btn_play) != null);
        details.findViewById(R.id.btn_play).performClick();

        // The play flow opens the details screen again (single top) to start playback in it.
        Intent play = nextStarted(details);
        assertTrue(play.getDataString(), play.getBooleanExtra("should_start_playback", false));
        assertHandledBy(play, MovieDetailsActivity.class);
        screen.newIntent(play);
        return (MobilePlaybackFragment) details.getSupportFragmentManager()
                .findFragmentByTag(details.getString(R.string.playback_fragment));
    }

    /** The system would start the activity for the intent. */
    private static void assertHandledBy(Intent intent, Class<?> type) {
        ResolveInfo resolved = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("nothing handles " + intent.getDataString(), resolved);
        assertEquals(type.getName(), resolved.activityInfo.name);
    }
}
