/*
 * Covers the TV sign-in paths from the menu. In the first, an account with several profiles gets a
 * profile picker, and choosing one leads to the main navigation. There the Guide entry appears and
 * the sign-in entry goes away. In the second, an account with one profile skips the picker, and
 * the login status reports a selected profile straight away.
 */
package com.symerex.client.connect.tv;

import static com.symerex.client.connect.mobile.MobileSession.await;
import static com.symerex.client.connect.mobile.MobileSession.logIn;
import static com.symerex.client.connect.tv.TvSession.click;
import static com.symerex.client.connect.tv.TvSession.current;
import static com.symerex.client.connect.tv.TvSession.openLogin;
import static com.symerex.client.connect.tv.TvSession.press;
import static com.symerex.client.connect.tv.TvSession.shows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.itv.tv.platform.R;

import app.dictionary.StringDictionary;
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
public class TvLoginTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    @Test
    public void startsLogsInPicksProfileAndShowsMainNavigation() throws Exception {
        TvSession.start();
        // Menu texts are read from the string dictionary, so the checks follow the localized
        // labels.
        String signIn = StringDictionary.getInstance().getText(R.string.menu_sign_in);
        String guide = StringDictionary.getInstance().getText(R.string.guide_menu);
        assertTrue(String.valueOf(current()), current() instanceof MainNavigationFragment);
        press(KeyEvent.KEYCODE_MENU);
        logIn(openLogin(signIn), "alice@example.com", "alice-pass");
        // The picker appears because this account has more than one profile. The first wait in the
        // other test does not involve it.
        await(() -> current() instanceof DefaultProfilePlaceholderFragment);
        assertTrue(String.valueOf(current()), current() instanceof DefaultProfilePlaceholderFragment);
        click("Kids");
        await(() -> current() instanceof MainNavigationFragment);
        assertTrue(String.valueOf(current()), current() instanceof MainNavigationFragment);
        // The menu's entries are checked after the screen switch, since they can change later than
        // the current fragment does.
        await(() -> shows(guide) && !shows(signIn));
        assertTrue(shows(guide));
        assertFalse(shows(signIn));
    }

    @Test
    public void oneProfileSkipsThePicker() throws Exception {
        TvSession.start();
        String signIn = StringDictionary.getInstance().getText(R.string.menu_sign_in);
        press(KeyEvent.KEYCODE_MENU);
        logIn(openLogin(signIn), "bob@example.com", "bob-pass");
        // The controller is reached through the TV session's activity. Its hasSelectedProfile is
        // the only proof here that the picker was skipped.
        LoginStatusChangeController status = TvSession.tv.controller.loginStatusChangeController;
        await(status::hasSelectedProfile);
        assertTrue(status.hasSelectedProfile());
        assertTrue(String.valueOf(current()), current() instanceof MainNavigationFragment);
    }
}
