/*
 * Checks the Recordings screen for Dave: first the storage meter and the recorded series, then the
 * episode list that opens after a click on the series. The tile helper finds a view by its exact
 * text and returns the clickable card around it, so a click reaches the same listener a user's
 * selection would.
 */
package com.symerex.client.connect.tv;

import static com.symerex.client.connect.mobile.MobileSession.await;
import static com.symerex.client.connect.tv.TvSession.click;
import static com.symerex.client.connect.tv.TvSession.current;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.itv.tv.platform.R;

import app.dictionary.StringDictionary;
import app.recording.details.RecordedDetailsFragment;
import app.recording.presenters.ManageRecordingsFragment2;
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
public class TvRecordingsTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /**
     * The menu's Recordings show Dave's storage (480 minutes) and list the series he recorded; a click on its tile opens its
     * recorded episodes, each with its programme.
     */
    @Test
    public void recordingsListTheRecordedSeriesAndOpenItsEpisodes() throws Exception {
        TvSession.signIn("dave@example.com", "dave-pass");
        StringDictionary text = StringDictionary.getInstance();
        await(() -> current() instanceof DefaultProfilePlaceholderFragment);
        click("Dave");
        click(text.getText(R.string.dvr_menu));
        await(() -> current() instanceof ManageRecordingsFragment2 && tile(current().getView(), "City Desk") != null);
        // 480 minutes is 8 hours, so some view's whole text must be exactly "of 8 hrs", because
        // tile matches only the full text.
        assertNotNull("the meter does not show his 480 minutes", tile(current().getView(), "of 8 hrs"));
        tile(current().getView(), "City Desk").performClick();
        await(() -> current() instanceof RecordedDetailsFragment && tile(current().getView(), "S1 E1 - Monday") != null);
        assertEquals(RecordedDetailsFragment.class, current().getClass());
        assertNotNull("its recorded episode is not listed", tile(current().getView(), "S1 E1 - Monday"));
    }

    /** The clickable view (a card) that holds a text view showing the text, seen or not. */
    private static View tile(View view, String text) {
        // contentEquals compares the whole text, so a view that shows more than the given string
        // is not a match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View card = view;
            // Climbs to the nearest ancestor with a click listener, stopping at the root, whose
            // parent is not a View.
            while (!card.hasOnClickListeners() && card.getParent() instanceof View) {
                card = (View) card.getParent();
            }
            // With no clickable ancestor, the text view itself is returned, so callers still get a
            // non-null hit.
            return card.hasOnClickListeners() ? card : view;
        }
        // Searches depth first in child order, and the first match wins; a view that is not a
        // group skips the loop and yields null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = tile(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
