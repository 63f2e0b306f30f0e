/*
 * Checks that a view link given to the running TV activity opens the programme guide with its
 * filter panel showing. The test first signs in and waits for a selected profile, then hands the
 * link to the activity by hand. It then waits for the guide and its overlay.
 */
package com.symerex.client.connect.tv;

import static com.symerex.client.connect.tv.TvSession.awaitFrames;
import static com.symerex.client.connect.tv.TvSession.current;
import static com.symerex.client.connect.tv.TvSession.shows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.epg.FullGuideFragment;
import app.tv.fragments.MainNavigationFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
@LazyApplication(LazyLoad.ON)
public class TvGuideDeepLinkTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /** A link to the guide's category, handed to the running program, opens the guide on its filters. */
    @Test
    public void categoryLinkOpensTheGuideFilters() throws Exception {
        TvSession.signIn("bob@example.com", "bob-pass");
        // The link is sent only once the main navigation is showing and a profile is selected, so
        // it does not race the sign-in.
        awaitFrames(() -> current() instanceof MainNavigationFragment && TvSession.tv.controller.loginStatusChangeController.hasSelectedProfile());
        TvSession.tv.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("streamingtv://app/tvhome/navigate/guide/category")));
        // Calling onNewIntent directly skips the resume the system would run afterwards, so the
        // fragments' resume step is called here by hand.
        TvSession.tv.onResumeFragments();
        awaitFrames(() -> current() instanceof FullGuideFragment && shows("Movies"));
        FullGuideFragment guide = (FullGuideFragment) current();
        assertTrue("the guide's filters are not shown", guide.epgOverlay.getVisibility() == View.VISIBLE && guide.epgOverlay.isFiltersVisible());
    }
}
