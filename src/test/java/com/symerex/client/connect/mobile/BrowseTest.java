/*
 * Drives the mobile app under Robolectric against a stub backend started once for the class. Each
 * test logs in, waits for a screen to load, then reads the texts of shown text views or clicks
 * through tiles, See All buttons and the filter dialog. Loads finish asynchronously, so every read
 * follows an await on a condition showing the data arrived. The helpers walk view trees: find
 * returns the first text view with an exact text, texts collects shown ones in tree order. open
 * resolves the last started intent, checks which activity it names, and builds that activity with
 * it.
 */
package com.symerex.client.connect.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.symerex.client.connect.mobile.MobileSession.await;
import static com.symerex.client.connect.mobile.MobileSession.logInToMain;
import static com.symerex.client.connect.mobile.MobileSession.nextStarted;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.itv.tv.platform.R;
import app.core.content.ContentSection;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.mobile.details.MovieDetailsActivity;
import com.symerex.client.connect.mobile.details.NetworkDetailsActivity;
import com.symerex.client.connect.mobile.details.SeriesEpisodeDetailsActivity;
import com.symerex.client.connect.mobile.modules.featured.ModuleChildActivity;
import com.symerex.client.connect.mobile.movies.MoviesFragment;
import com.symerex.client.connect.mobile.tablet.FeaturedFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.recording.seasons.EpisodeLoader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.StubBackend;

/** The home screen's rows and the details screens its tiles open, as the backend serves them. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    @Test
    public void homeShowsTheBackendsRows() throws Exception {
        FeaturedFragment home = openHome();
        List<String> shown = texts(home.recyclerView, new ArrayList<>());
        List<String> expected = Arrays.asList("Popular Movies", "The Long Road", "Night Shift", "Shows to Watch", "Harbor Lights");
        // retainAll keeps only the expected texts in on-screen order, so other texts don't matter
        // but order does: a missing or misplaced row fails the equality.
        shown.retainAll(expected);
        assertEquals(expected, shown);
    }

    @Test
    public void movieTileOpensItsDetails() throws Exception {
        Activity details = openDetails(openHome(), "The Long Road", MovieDetailsActivity.class);
        View screen = details.getWindow().getDecorView();
        // The description is waited for before the screen is read, so the assertion doesn't run on
        // a half-filled screen.
        await(() -> texts(screen, new ArrayList<>()).contains("A drive across the plains."));
        List<String> shown = texts(screen, new ArrayList<>());
        // The shown list is the failure message, so a failure prints what was on screen.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("The Long Road", "110 mins", "A drive across the plains.")));
    }

    @Test
    public void seriesTileOpensItsEpisodes() throws Exception {
        SeriesEpisodeDetailsActivity details = (SeriesEpisodeDetailsActivity) openDetails(openHome(), "Harbor Lights", SeriesEpisodeDetailsActivity.class);
        View screen = details.getWindow().getDecorView();
        // Waits until the items hold an episode loader entry before the adapter's rows are counted
        // below.
        await(() -> details.items.stream().anyMatch(item -> item.data instanceof EpisodeLoader));
        // Below the screen's player a few rows show at a time: they are scrolled through.
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < details.adapter.getItemCount(); i++) {
            details.recyclerView.scrollToPosition(i);
            // An always-true condition just gives the scroll a pass to lay out before texts are
            // read; all positions append to one list, so repeats are harmless for containsAll.
            await(() -> true);
            texts(screen, shown);
        }
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Harbor Lights", "Season 1", "Low Tide", "Fog")));
    }

    /** The New Episodes row shows four of its five episodes; its See All grid shows them all. */
    @Test
    public void seeAllOpensTheRowsGrid() throws Exception {
        FeaturedFragment home = openHome();
        // Scrolling to the last row brings the lower rows into the view tree before New Episodes
        // is searched for.
        home.recyclerView.scrollToPosition(home.adapter.getItemCount() - 1);
        View[] row = new View[1];
        // The found view is assigned inside the condition and kept in a one-element array, since a
        // lambda can't assign a local.
        await(() -> (row[0] = find(home.recyclerView, "New Episodes")) != null);
        assertNotNull("New Episodes not shown", row[0]);
        // The fifth episode must not be on screen before See All is clicked.
        assertFalse(texts(home.recyclerView, new ArrayList<>()).contains("The Leak"));
        ((View) row[0].getParent()).findViewById(R.id.module_see_all).performClick();
        // The See All click starts the grid screen; open checks that the link names the grid
        // activity and builds it.
        ModuleChildActivity grid = (ModuleChildActivity) open(home, ModuleChildActivity.class);
        await(() -> texts(grid.recyclerView, new ArrayList<>()).contains("The Leak"));
        List<String> shown = texts(grid.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Monday", "Tuesday", "Low Tide", "Fog", "The Leak")));
    }

    /** The Movies tab's grid holds the backend's movies, newest first (its cells show their posters). */
    @Test
    public void moviesTabShowsAllMovies() throws Exception {
        MoviesFragment movies = openMovies();
        await(() -> !titles(movies).isEmpty());
        // Order is compared exactly: the newest movie first.
        assertEquals(Arrays.asList("Night Shift", "The Long Road"), titles(movies));
    }

    /** A genre chosen in the Movies tab's filter dialog narrows its grid; dropped again, all return. */
    @Test
    public void movieFilterNarrowsTheGrid() throws Exception {
        MoviesFragment movies = openMovies();
        // Both movies must be in before filtering, or a narrowed result could not be told from a
        // partial load.
        await(() -> titles(movies).size() == 2);
        chooseFilter(movies, "Drama");
        // List.of and Arrays.asList compare equal when they hold the same elements in the same
        // order.
        await(() -> titles(movies).equals(List.of("The Long Road")));
        assertEquals(List.of("The Long Road"), titles(movies));
        chooseFilter(movies, "Drama"); // the saved filter outlives this program: drop it
        await(() -> titles(movies).size() == 2);
        assertEquals(Arrays.asList("Night Shift", "The Long Road"), titles(movies));
    }

    /** A network's tile opens its page: the network screen's rows, narrowed to what airs on it. */
    @Test
    public void networkTileOpensItsPage() throws Exception {
        FeaturedFragment home = openHome();
        scrollTo(home, "Networks");
        // scrollTo only moves to the Networks row, so the tile itself is still waited for.
        await(() -> find(home.recyclerView, "Sports Two") != null);
        NetworkDetailsActivity page = (NetworkDetailsActivity) openDetails(home, "Sports Two", NetworkDetailsActivity.class);
        View screen = page.getWindow().getDecorView();
        await(() -> texts(screen, new ArrayList<>()).contains("Harbor Lights"));
        List<String> shown = texts(screen, new ArrayList<>());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Sports Two", "Network Shows", "Harbor Lights", "The Long Road")));
        // Shows that air on other networks must be filtered out.
        assertFalse(shown.toString(), shown.contains("City Desk") || shown.contains("Night Shift"));
    }

    /** A home row the app fills itself (app:movies_on_now, MoviesOnNowDataSource) lists the movies airing now. */
    @Test
    public void moviesOnNowRowListsWhatAirs() throws Exception {
        FeaturedFragment home = openHome();
        scrollTo(home, "Movies On Now");
        View[] heading = new View[1];
        await(() -> (heading[0] = find(home.recyclerView, "Movies On Now")) != null);
        assertNotNull("Movies On Now not shown", heading[0]);
        // The heading's grandparent is taken as the row, so only its texts are read, not those of
        // other rows on screen.
        View row = (View) heading[0].getParent().getParent();
        await(() -> texts(row, new ArrayList<>()).contains("The Long Road"));
        List<String> shown = texts(row, new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("The Long Road"));
        // Night Shift, one of the Movies tab's titles, must be absent from this row.
        assertFalse(shown.toString(), shown.contains("Night Shift"));
    }

    /** Scrolls the home screen to the row of that heading. */
    static void scrollTo(FeaturedFragment home, String heading) {
        for (int i = 0; i < home.items.size(); i++) {
            // Each item's data is cast to a content section, so an item of another kind throws
            // ClassCastException; item indexes are used as adapter positions.
            if (heading.equals(((ContentSection) home.items.get(i).data).heading)) {
                // The loop doesn't stop, so with the heading twice the last match wins.
                home.recyclerView.scrollToPosition(i);
            }
        }
    }

    /** Logs in and opens the Movies tab. */
    static MoviesFragment openMovies() throws Exception {
        MainActivity main = logInToMain("alice@example.com", "alice-pass");
        // The tab index is the Movies fragment's place in the tabs component's tag list; a name
        // not in the list gives -1, getTabAt returns null and the click fails.
        main.tabLayout.getTabAt(main.tabsComponent.tagList.indexOf(MoviesFragment.class.getName())).view.performClick();
        MoviesFragment[] movies = new MoviesFragment[1];
        // Waits for an attached Movies fragment whose grid view is set; the match is kept in the
        // array.
        await(() -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof MoviesFragment && (movies[0] = (MoviesFragment) f).gridView != null));
        return movies[0];
    }

    static List<String> titles(MoviesFragment movies) {
        List<String> titles = new ArrayList<>();
        // Reads the fragment's data items rather than views, so the result doesn't depend on what
        // is scrolled into view.
        for (ContentData movie : movies.items) {
            titles.add(movie.title);
        }
        return titles;
    }

    /** Opens the filter dialog from the filter bar, taps the Genre group and the choice, then Apply. */
    static void chooseFilter(MoviesFragment movies, String choice) throws Exception {
        Dialog last = ShadowDialog.getLatestDialog();
        movies.filterBarTextLayout.performClick();
        Dialog[] dialog = new Dialog[1];
        // The dialog seen before the click lets the wait tell a new dialog from one left over from
        // an earlier choice.
        await(() -> (dialog[0] = ShadowDialog.getLatestDialog()) != last && dialog[0].isShowing());
        ExpandableListView list = dialog[0].findViewById(R.id.dialog_filters_container);
        View group = find(list, "Genre");
        assertNotNull("no Genre group", group);
        // Clicking the group's position expands it, so its choices are laid out for find.
        list.performItemClick(group, list.getPositionForView(group), 0);
        View[] row = new View[1];
        await(() -> (row[0] = find(list, choice)) != null);
        row[0].performClick();
        dialog[0].findViewById(R.id.dialog_filters_apply_btn).performClick();
    }

    /** Clicks the tile of that title on the home screen and opens the screen its link names. */
    static Activity openDetails(FeaturedFragment home, String title, Class<? extends Activity> expected) throws Exception {
        View tile = find(home.recyclerView, title);
        assertNotNull(title + " not shown", tile);
        // Climbs from the matched text view to the RecyclerView's direct child, the tile that
        // takes the click.
        while (!(tile.getParent() instanceof RecyclerView)) {
            tile = (View) tile.getParent();
        }
        tile.performClick();
        return open(home, expected);
    }

    /** Opens the screen named by the link the home screen started last. */
    static Activity open(FeaturedFragment home, Class<? extends Activity> expected) throws Exception {
        Intent link = nextStarted(home.getActivity());
        ResolveInfo target = home.getActivity().getPackageManager().resolveActivity(link, 0);
        // A link that resolves to nothing compares null with the expected name and fails, printing
        // the intent.
        assertEquals(link.toString(), expected.getName(), target == null ? null : target.activityInfo.name);
        // setup takes the activity through creation to resumed and visible, with the link as its
        // intent.
        return Robolectric.buildActivity(expected, link).setup().get();
    }

    static View find(View view, String text) {
        // Whole-text, exact match; unlike texts, hidden views are searched too.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Logs in and waits for the home tab's rows. */
    static FeaturedFragment openHome() throws Exception {
        MainActivity main = logInToMain("alice@example.com", "alice-pass");
        FeaturedFragment[] home = new FeaturedFragment[1];
        await(() -> {
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof FeaturedFragment) {
                    home[0] = (FeaturedFragment) fragment;
                }
            }
            // The last home fragment found is kept; the wait also needs its items, so callers get
            // a screen with rows.
            return home[0] != null && !home[0].items.isEmpty();
        });
        assertNotNull("no home screen", home[0]);
        return home[0];
    }

    /** The texts of the shown text views under the view, in order. */
    static List<String> texts(View view, List<String> texts) {
        // isShown is false when the view or an ancestor isn't visible, or it isn't attached; such
        // texts are left out.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Appends into the caller's list, so several reads can gather texts into one list.
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }
}
