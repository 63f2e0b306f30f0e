package com.symerex.client.connect.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static com.symerex.client.connect.mobile.MobileSession.await;
import static com.symerex.client.connect.mobile.MobileSession.logInToMain;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.symerex.client.connect.mobile.tablet.FeaturedFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        shown.retainAll(expected);
        assertEquals(expected, shown);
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
            return home[0] != null && !home[0].items.isEmpty();
        });
        assertNotNull("no home screen", home[0]);
        return home[0];
    }

    /** The texts of the shown text views under the view, in order. */
    static List<String> texts(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }
}
