/*
 * Checks that a six-key remote sequence shows and hides the debug memory overlay. The test starts
 * the TV app without signing in and confirms the overlay starts gone. It then presses a stray key
 * and the full sequence, and waits for the free memory text to fill. After checking the text
 * formats, it presses the sequence again and expects the overlay gone.
 */
package com.symerex.client.connect.tv;

import static com.symerex.client.connect.mobile.MobileSession.await;
import static com.symerex.client.connect.tv.TvSession.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.trickery.DebugOverlay;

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
public class TvDebugKeysTest {
    /**
     * The order is up, up, down, down, right, left; all six are pressed each time to toggle.
     */
    private static final int[] HOTKEYS = {KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN,
            KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_LEFT};

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /** The debug key sequence on the remote shows the memory overlay with the app's figures; pressed again, it hides it. */
    @Test
    public void hotkeysToggleTheMemoryOverlay() throws Exception {
        TvSession.start();
        DebugOverlay overlay = AppManager.coreController.getDebugOverlay();
        assertEquals(View.GONE, overlay.getVisibility());
        press(KeyEvent.KEYCODE_DPAD_UP); // a stray key first: the sequence is the last keys pressed
        for (int key : HOTKEYS) {
            press(key);
        }
        // The figures are filled in after the overlay shows, so the wait is on the text rather
        // than on visibility.
        await(() -> overlay.freeMemText.getText().length() > 0);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // matches needs the whole text to fit, for example "Free mem: 512 MB".
        assertTrue(overlay.freeMemText.getText().toString(), overlay.freeMemText.getText().toString().matches("Free mem: \\d+ MB"));
        assertTrue(overlay.threadsText.getText().toString(), overlay.threadsText.getText().toString().matches("Threads: \\d+"));
        for (int key : HOTKEYS) {
            press(key);
        }
        // The second toggle is checked right after the last key, with no wait.
        assertEquals(View.GONE, overlay.getVisibility());
    }
}
