/*
 * Checks that the menu's Guide entry opens a grid with one row per channel, each holding that
 * channel's programmes. openGuide rebuilds the grid's texts, one list per row, on every frame
 * until they match what is expected. The first opening waits for a known shape, which is three
 * rows with specific titles. The second opening, after going back to the menu, waits for exactly
 * the rows read the first time.
 */
package com.symerex.client.connect.tv;

import static com.symerex.client.connect.mobile.MobileSession.await;
import static com.symerex.client.connect.mobile.MobileSession.collectTexts;
import static com.symerex.client.connect.tv.TvSession.click;
import static com.symerex.client.connect.tv.TvSession.current;
import static com.symerex.client.connect.tv.TvSession.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.ViewGroup;

import com.itv.tv.platform.R;

import java.util.ArrayList;
import java.util.List;

import app.dictionary.StringDictionary;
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
public class TvGuideTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /**
     * The menu's Guide opens the programme grid: a row per lineup channel with its programmes;
     * opened again after Back to the menu, it shows them again.
     */
    @Test
    public void guideMenuShowsChannelsAndProgrammes() throws Exception {
        TvSession.signIn("bob@example.com", "bob-pass");
        List<List<String>> rows = openGuide(null);
        assertTrue(String.valueOf(current()), current() instanceof FullGuideFragment);
        // The first text in each row is the channel number, so row 0 is the 101 channel.
        assertEquals(3, rows.size());
        // Sports Two airs The Long Road from an hour before the backend's half hour; Kids Three
        // Paper Boats from the half hour; News One City Desk.
        assertEquals("101", rows.get(0).get(0));
        assertTrue(rows.toString(), rows.get(0).contains("City Desk"));
        assertTrue(rows.toString(), rows.get(1).contains("The Long Road"));
        assertTrue(rows.toString(), rows.get(2).contains("Paper Boats"));
        // This loop has no limit on the number of presses. It relies on Back eventually returning
        // to the main navigation.
        while (!(current() instanceof MainNavigationFragment)) {
            TvSession.press(KeyEvent.KEYCODE_BACK);
        }
        // The grid is accepted only when it is equal row by row to the first reading.
        assertEquals(rows, openGuide(rows));
    }

    /**
     * With expected set to null, waits for three rows holding the known titles. Otherwise it waits
     * until the rows equal expected. Either way it returns the rows from the last frame read.
     */
    private static List<List<String>> openGuide(List<List<String>> expected) throws InterruptedException {
        StringDictionary dictionary = StringDictionary.getInstance();
        await(() -> current() instanceof MainNavigationFragment && shows(dictionary.getText(R.string.guide_menu)));
        click(dictionary.getText(R.string.guide_menu));
        List<List<String>> rows = new ArrayList<>();
        TvSession.awaitFrames(() -> {
            // The list is cleared on every poll, so each check sees only the current frame and not
            // earlier ones added together.
            rows.clear();
            // grid stays null until the guide is current and has created its epgFragment. Until
            // then no rows are added and the check fails.
            ViewGroup grid = current() instanceof FullGuideFragment && ((FullGuideFragment) current()).epgFragment != null
                    ? (ViewGroup) ((FullGuideFragment) current()).epgFragment.epgContent : null;
            for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
                List<String> texts = new ArrayList<>();
                collectTexts(grid.getChildAt(i), texts);
                rows.add(texts);
            }
            return expected != null ? rows.equals(expected)
                    : rows.size() == 3 && rows.get(1).contains("The Long Road") && rows.get(2).contains("Paper Boats");
        });
        return rows;
    }
}
