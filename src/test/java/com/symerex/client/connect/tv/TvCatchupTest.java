package com.symerex.client.connect.tv;

import static com.symerex.client.connect.tv.TvSession.awaitFrames;
import static com.symerex.client.connect.tv.TvSession.current;
import static com.symerex.client.connect.tv.TvSession.press;
import static com.symerex.client.connect.tv.TvSession.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.itv.tv.platform.R;

import java.util.function.Predicate;

import com.symerex.client.connect.core.AppManager;

import app.catchup.CatchupFragment;
import app.di.AppComponent2;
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

/** Catch-up from the guide: the remote's last-channel key opens the guide's catch-up pane at home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
@LazyApplication(LazyLoad.ON)
public class TvCatchupTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /** Bob, on his home network, gets the catch-up pane: a row per lineup channel, the first selected. */
    @Test
    public void lastChannelKeyOpensTheCatchUpPaneAtHome() throws Exception {
        FullGuideFragment guide = openCatchUp("bob@example.com", "bob-pass",
                g -> g.catchupFragment != null && g.catchupFragment.adapter != null && g.catchupFragment.adapter.getCount() == 3);
        CatchupFragment catchup = guide.catchupFragment;
        assertTrue("no catch-up pane", catchup != null && catchup.isVisible());
        assertEquals(3, catchup.adapter.getCount());
        assertEquals("ch-101", catchup.adapter.getItem(catchup.selectedIndex).channel.channelId);
        assertTrue(shows(StringDictionary.getInstance().getText(R.string.catchup_title)));
    }

    /**
     * Starts the TV program, signs the user in and presses the remote's last-channel key on the
     * home screen; waits for the guide it opens to meet the condition.
     */
    static FullGuideFragment openCatchUp(String user, String password, Predicate<FullGuideFragment> shown) throws Exception {
        TvSession.signIn(user, password);
        StringDictionary dictionary = StringDictionary.getInstance();
        // The menu shows before the profile (and with it where the user is) is loaded.
        awaitFrames(() -> current() instanceof MainNavigationFragment && shows(dictionary.getText(R.string.guide_menu))
                && !((AppComponent2.ApiComponent) AppManager.dependencies).getProfileManager().getActiveProfileId().isEmpty());
        press(KeyEvent.KEYCODE_LAST_CHANNEL);
        // The guide opened on the catch-up tag turns to catch-up once the lineup is loaded.
        awaitFrames(() -> current() instanceof FullGuideFragment && shown.test((FullGuideFragment) current()));
        assertTrue(String.valueOf(current()), current() instanceof FullGuideFragment);
        return (FullGuideFragment) current();
    }
}
