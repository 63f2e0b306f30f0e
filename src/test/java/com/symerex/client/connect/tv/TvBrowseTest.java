/*
 * Drives the signed-in TV app against the stub backend to check that the movies and shows menus
 * list the right titles and lead to detail screens. Each test signs in through signIn, moves
 * through menus with tap and checks text with onScreen. onScreen walks the visible view tree of
 * the fragment in front. Menu labels come from the app's StringDictionary by resource id, so the
 * tests follow whatever text the app shows. Each test waits for both the target fragment and its
 * titles before asserting, because rows fill in after the fragment appears.
 */
package com.symerex.client.connect.tv;

import static com.symerex.client.connect.mobile.MobileSession.await;
import static com.symerex.client.connect.tv.TvSession.click;
import static com.symerex.client.connect.tv.TvSession.current;
import static com.symerex.client.connect.tv.TvSession.press;
import static com.symerex.client.connect.tv.TvSession.shows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.itv.tv.platform.R;

import app.details.series.SeriesEpisodeDetailsFragment;
import app.details.series.ShowsFragment;
import app.dictionary.StringDictionary;
import app.movie.details.MovieDetailsFragment;
import app.movie.details.MoviesFragment;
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

/**
 * Browsing all movies from the TV main navigation, and a movie's details from its tile. The TV
 * screens hide a few seconds after the last key; Back brings the hidden screen back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
@LazyApplication(LazyLoad.ON)
public class TvBrowseTest {

    /**
     * Runs once per class; every test still signs in on its own.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    @Test
    public void moviesMenuShowsAllMovies() throws Exception {
        signIn();
        tap(text(R.string.movies_menu));
        // The fragment type alone is not enough to wait on, since its rows load after it shows.
        await(() -> current() instanceof MoviesFragment && onScreen("The Long Road") && onScreen("Night Shift"));
        assertTrue(String.valueOf(current()), current() instanceof MoviesFragment);
        assertTrue(onScreen("The Long Road"));
        assertTrue(onScreen("Night Shift"));
        // Harbor Lights is one of the shows listed by the shows menu, so finding it here would
        // mean the movie list holds series.
        assertFalse(onScreen("Harbor Lights"));
    }

    @Test
    public void movieTileOpensItsDetails() throws Exception {
        signIn();
        tap(text(R.string.movies_menu));
        tap("Night Shift");
        // The tile only selects the movie; the more-info button opens its details.
        tap(text(R.string.more_info_button_title));
        // Waits for the recommendation row as well as the synopsis, since the row loads
        // separately.
        await(() -> current() instanceof MovieDetailsFragment && onScreen("One night in a city hospital.") && onScreen("The Long Road"));
        assertTrue(String.valueOf(current()), current() instanceof MovieDetailsFragment);
        assertTrue(onScreen("Night Shift"));
        assertTrue(onScreen("One night in a city hospital."));
        // the "you might like" row: the backend's other movie
        assertTrue(onScreen("The Long Road"));
    }

    @Test
    public void showsMenuListsTheShowsAndOpensOne() throws Exception {
        signIn();
        tap(text(R.string.shows_menu));
        await(() -> current() instanceof ShowsFragment && onScreen("Harbor Lights") && onScreen("Mountain Kitchen"));
        assertTrue(String.valueOf(current()), current() instanceof ShowsFragment);
        assertTrue(onScreen("City Desk"));
        // Night Shift is a movie, so the shows list must not hold it.
        assertFalse(onScreen("Night Shift"));
        tap("Harbor Lights");
        tap(text(R.string.series_info_button_title));
        // Episode titles carry their number, as in "1. Low Tide".
        await(() -> current() instanceof SeriesEpisodeDetailsFragment && onScreen("1. Low Tide") && onScreen("2. Fog"));
        assertTrue(String.valueOf(current()), current() instanceof SeriesEpisodeDetailsFragment);
        assertTrue(onScreen("Season 1"));
        assertTrue(onScreen("2. Fog"));
    }

    /** Signs alice in from the menu row and waits for the main navigation. */
    static void signIn() throws Exception {
        TvSession.signIn("alice@example.com", "alice-pass");
        await(() -> current() instanceof DefaultProfilePlaceholderFragment);
        click("Alice");
        // A hidden main navigation also ends the wait, since it may hide before the sign-in entry
        // is seen to go; otherwise the wait lasts until the sign-in entry is no longer shown.
        await(() -> current() instanceof MainNavigationFragment && (current().isHidden() || !shows(text(R.string.menu_sign_in))));
    }

    /** Clicks the view showing the text, first bringing the screen back if it hid. */
    static void tap(String text) throws Exception {
        // Waiting for either case avoids clicking before the text arrives, and avoids waiting
        // forever on a screen that hid first.
        await(() -> current().isHidden() || shows(text));
        if (current().isHidden()) {
            press(KeyEvent.KEYCODE_BACK);
        }
        click(text);
    }

    /** Whether the screen in front shows the text (or would, were it not hidden). */
    static boolean onScreen(String text) {
        // The view is null before the fragment has created it, and that case counts as not on
        // screen.
        return current().getView() != null && holds(current().getView(), text);
    }

    private static boolean holds(View view, String text) {
        // getText may return a styled CharSequence rather than a String, so contentEquals compares
        // characters instead of object equality.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        // The instanceof test in the loop condition ends the loop at once for a leaf view; the
        // search is depth-first and returns on the first match.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            // Only visible children are searched. The root's own visibility is never checked,
            // which is why a hidden screen still counts.
            if (child.getVisibility() == View.VISIBLE && holds(child, text)) {
                return true;
            }
        }
        return false;
    }

    static String text(int id) {
        // Resolves the label the app itself displays for the resource id.
        return StringDictionary.getInstance().getText(id);
    }
}
