/*
 * Checks the home screen's recently watched row for Alice's profile: after sign-in and the profile
 * choice, the titles of unfinished items appear and a finished one is left out.
 */
package com.symerex.client.connect.tv;

import static com.symerex.client.connect.mobile.MobileSession.await;
import static com.symerex.client.connect.tv.TvSession.click;
import static com.symerex.client.connect.tv.TvSession.current;
import static com.symerex.client.connect.tv.TvSession.shows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.itv.tv.platform.R;

import app.tv.fragments.MainNavigationFragment;
import e.a.a.a.a.f1.profile.DefaultProfilePlaceholderFragment;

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
public class TvRecentsTest {

    /**
     * Starts the stub backend once, before any test of the class, so sign-in has a server to
     * reach.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /**
     * Alice's recents on the backend: a movie and an episode (its card names the series) not
     * finished, and a finished episode of City Desk, which the row leaves out.
     */
    @Test
    public void recentlyWatchedRowShowsTheProfilesRecents() throws Exception {
        TvSession.signIn("alice@example.com", "alice-pass");
        await(() -> current() instanceof DefaultProfilePlaceholderFragment);
        click("Alice");
        // Both unfinished titles must show before the checks, so the row is already filled when
        // City Desk's absence is tested; an empty row would otherwise pass that check.
        await(() -> current() instanceof MainNavigationFragment && shows("The Long Road") && shows("Harbor Lights"));
        assertTrue(shows("The Long Road"));
        assertTrue(shows("Harbor Lights"));
        assertFalse(shows("City Desk"));
    }
}
