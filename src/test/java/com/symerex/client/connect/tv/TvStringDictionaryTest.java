/*
 * Opens the menu on a started TV program and checks that Sign in shows the backend dictionary's
 * wording, not the plain label.
 */
package com.symerex.client.connect.tv;

import static com.symerex.client.connect.mobile.MobileSession.await;
import static com.symerex.client.connect.tv.TvSession.press;
import static com.symerex.client.connect.tv.TvSession.shows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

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
public class TvStringDictionaryTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /** The backend's dictionary (the client config names its file) words the menu's Sign In its own way. */
    @Test
    public void menuShowsTheRemoteDictionarysText() throws Exception {
        // Only starts the program; no one signs in.
        TvSession.start();
        press(KeyEvent.KEYCODE_MENU);
        await(() -> shows("Sign In to Watch"));
        assertTrue(shows("Sign In to Watch"));
        // shows matches the whole text exactly, so "Sign In to Watch" does not count as "Sign In".
        assertFalse(shows("Sign In"));
    }
}
