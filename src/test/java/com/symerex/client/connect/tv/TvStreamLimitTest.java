/*
 * Makes another device hold the account's one stream, then signs in on the TV and tunes a channel.
 * The test expects the refused stream to bring up the player's error dialog, found by its
 * dictionary title.
 */
package com.symerex.client.connect.tv;

import static com.symerex.client.connect.mobile.MobileSession.await;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;

import com.itv.tv.platform.R;
import com.symerex.client.connect.mobile.MobileStreamLimitTest;

import app.dictionary.StringDictionary;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
@LazyApplication(LazyLoad.ON)
public class TvStreamLimitTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /**
     * Bob's other device holds his account's one stream: the channel he tunes on the TV is refused
     * (409), and the TV player screen shows its error dialog for it.
     */
    @Test
    public void aRefusedStreamShowsThePlayerErrorDialog() throws Exception {
        // This must come before tuning, so the TV's stream request meets the held stream and is
        // refused.
        MobileStreamLimitTest.holdBobsStreamOnAnotherDevice();

        TvSession.signIn("bob@example.com", "bob-pass");
        TvSession.tune(101);
        // The title is read through the dictionary, so it matches whatever text the dialog shows
        // for that resource.
        String title = StringDictionary.getInstance().getText(R.string.same_ip_error_title);
        // A one-element array lets the lambda store the dialog it found.
        Dialog[] dialog = new Dialog[1];
        // Checking isShowing and the title keeps an older or dismissed dialog from passing.
        await(() -> (dialog[0] = ShadowDialog.getLatestDialog()) != null && dialog[0].isShowing()
                && TvSession.find(dialog[0].getWindow().getDecorView(), title) != null);
        // The conditional yields null when no dialog shows, so the assert fails with its message.
        assertNotNull("no error dialog for the refused stream", dialog[0] != null && dialog[0].isShowing()
                ? TvSession.find(dialog[0].getWindow().getDecorView(), title) : null);
    }
}
