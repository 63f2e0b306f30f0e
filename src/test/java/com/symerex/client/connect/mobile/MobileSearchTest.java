package com.symerex.client.connect.mobile;

import static com.symerex.client.connect.mobile.MobileSession.await;
import static com.symerex.client.connect.mobile.MobileSession.logInToMain;
import static com.symerex.client.connect.mobile.MobileSession.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.mobile.search.SearchActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class MobileSearchTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /** A device has an id (the play key is made of it); Robolectric's has none until one is set. */
    @Before
    public void setDeviceId() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
    }

    @Test
    public void typedQueryShowsMatchingTitles() throws Exception {
        SearchActivity search = openSearch(logInToMain("alice@example.com", "alice-pass"));
        ListView suggestions = typeQuery(search, "mount");
        assertEquals(Arrays.asList("Mountain Rescue", "Mountain Kitchen"), texts(suggestions));

        suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
        await(() -> texts(search.findViewById(R.id.search_result_list)).contains("Mountain Rescue"));
        List<String> results = texts(search.findViewById(R.id.search_result_list));
        assertTrue(results.toString(), results.contains("Mountain Rescue"));
        assertFalse(results.toString(), results.contains("Mountain Kitchen"));
    }

    /** The search screen the main screen's toolbar button opens. */
    private static SearchActivity openSearch(MainActivity main) throws InterruptedException {
        await(() -> main.findViewById(R.id.action_search) != null);
        main.findViewById(R.id.action_search).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, nextStarted(main)).setup().get();
        await(() -> search.searchView != null);
        return search;
    }

    /** Types the query into the search box; the suggestion list once it shows entries. */
    private static ListView typeQuery(SearchActivity search, String query) throws InterruptedException {
        search.searchView.setQuery(query, false);
        ListView suggestions = search.findViewById(R.id.suggestion_list);
        await(() -> suggestions.getCount() > 0);
        return suggestions;
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
