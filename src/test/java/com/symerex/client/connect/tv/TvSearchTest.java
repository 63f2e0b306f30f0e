package com.symerex.client.connect.tv;

import static com.symerex.client.connect.mobile.MobileSession.await;
import static com.symerex.client.connect.tv.TvSession.current;
import static com.symerex.client.connect.tv.TvSession.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;

import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;

import app.search.ui.SearchFragmentBase;
import app.search.ui.VoiceSearchFragment;
import app.tv.fragments.MainNavigationFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
@LazyApplication(LazyLoad.ON)
public class TvSearchTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    @Test
    public void typedQueryShowsMatchingTitles() throws Exception {
        SearchFragmentBase search = openSearch();
        // The search bar's text, as the on-screen keyboard enters it.
        search.resultsFragment.setSearchQuery("mount", false);
        await(() -> titles(search.rowsAdapter).contains("Mountain Rescue"));
        assertEquals(Arrays.asList("Mountain Rescue", "Mountain Kitchen"), titles(search.rowsAdapter));
    }

    @Test
    public void spokenQueryShowsMatchingTitles() throws Exception {
        SearchFragmentBase search = openSearch();
        // The search bar's microphone starts the device's speech recognizer ...
        search.getView().findViewById(R.id.lb_search_bar_speech_orb).performClick();
        IntentForResult recognizer = shadowOf(TvSession.tv).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.intent.getAction());
        // ... which hands back what the user said.
        ArrayList<String> spoken = new ArrayList<>(Arrays.asList("harbor lights", "harbour lights"));
        shadowOf(TvSession.tv).receiveResult(recognizer.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, spoken));
        await(() -> titles(search.rowsAdapter).contains("Harbor Lights"));
        // The series, and its two upcoming airings.
        assertEquals(Arrays.asList("Harbor Lights", "Harbor Lights", "Harbor Lights"), titles(search.rowsAdapter));
        assertTrue(search.controller.adapter.queries.contains("harbor lights"));
    }

    @Test
    public void voiceLinkShowsItsSearchResults() throws Exception {
        signIn();
        // A voice assistant's link to the results of "mountain" among series.
        assertEquals(Arrays.asList("Mountain Rescue", "Mountain Kitchen"),
                linkResults("streamingtv://app/tvhome/search/search?q=mountain&ref_types=series"));
    }

    @Test
    public void popularMoviesLinkSearchesMoviesWithoutRecommendations() throws Exception {
        signIn();
        // No recommendation service: the link's recommendation parameters become a search for movies
        // on demand and airing in the window.
        assertEquals(Arrays.asList("The Long Road", "Night Shift", "The Long Road", "Night Shift"),
                linkResults("streamingtv://app/tvhome/navigate/popular?recommendation_type=movie"));
    }

    /** Hands the running (singleTask) program a link, as the system does, and returns the titles of the voice results it shows. */
    private static List<String> linkResults(String uri) throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        assertEquals(TVMainActivity.class.getName(), TvSession.tv.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        TvSession.tv.onNewIntent(link);
        TvSession.tv.onResumeFragments();
        await(() -> current() instanceof VoiceSearchFragment && ((VoiceSearchFragment) current()).rowsAdapter != null
                && ((VoiceSearchFragment) current()).rowsAdapter.size() > 0);
        return titles(((VoiceSearchFragment) current()).rowsAdapter);
    }

    /** Starts the TV program and signs bob in. */
    private static void signIn() throws Exception {
        TvSession.signIn("bob@example.com", "bob-pass");
        await(() -> current() instanceof MainNavigationFragment && TvSession.tv.controller.loginStatusChangeController.hasSelectedProfile());
    }

    /** Signs in and opens search with the remote's search key. */
    private static SearchFragmentBase openSearch() throws Exception {
        signIn();
        press(KeyEvent.KEYCODE_SEARCH);
        await(() -> current() instanceof SearchFragmentBase);
        SearchFragmentBase search = (SearchFragmentBase) current();
        await(() -> search.searchViews != null);
        return search;
    }

    /** The titles in the result rows, row by row. */
    private static List<String> titles(ObjectAdapter rows) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            ObjectAdapter row = ((ListRow) rows.get(i)).getAdapter();
            for (int j = 0; j < row.size(); j++) {
                titles.add(((ContentData) row.get(j)).title);
            }
        }
        return titles;
    }
}
