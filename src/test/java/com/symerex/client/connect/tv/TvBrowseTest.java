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

/** Browsing all movies from the TV main navigation, and a movie's details from its tile. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
@LazyApplication(LazyLoad.ON)
public class TvBrowseTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    @Test
    public void moviesMenuShowsAllMovies() throws Exception {
        signIn();
        click(movies());
        await(() -> current() instanceof MoviesFragment && shows("The Long Road") && shows("Night Shift"));
        assertTrue(String.valueOf(current()), current() instanceof MoviesFragment);
        assertTrue(shows("The Long Road"));
        assertTrue(shows("Night Shift"));
        assertFalse(shows("Harbor Lights"));
    }

    /** Signs alice in from the menu row and waits for the main navigation. */
    static void signIn() throws Exception {
        TvSession.start();
        String signIn = StringDictionary.getInstance().getText(R.string.menu_sign_in);
        press(KeyEvent.KEYCODE_MENU);
        logIn(openLogin(signIn), "alice@example.com", "alice-pass");
        await(() -> current() instanceof DefaultProfilePlaceholderFragment);
        click("Alice");
        await(() -> current() instanceof MainNavigationFragment && !shows(signIn) && shows(movies()));
    }

    static String movies() {
        return StringDictionary.getInstance().getText(R.string.movies_menu);
    }
}
