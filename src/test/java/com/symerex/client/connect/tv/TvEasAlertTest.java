/*
 * Checks the emergency alert flow on the TV: after sign-in, the alert screen must appear, show its
 * message, and close only once its audio has finished playing. Robolectric's media player does not
 * decode audio. The test installs a media info provider that gives the player the real length of
 * the downloaded WAV, read from its header. The time the screen stays open is then compared with
 * that length.
 */
package com.symerex.client.connect.tv;

import static com.symerex.client.connect.mobile.MobileSession.await;
import static com.symerex.client.connect.mobile.MobileSession.logIn;
import static com.symerex.client.connect.tv.TvSession.current;
import static com.symerex.client.connect.tv.TvSession.openLogin;
import static com.symerex.client.connect.tv.TvSession.press;
import static com.symerex.client.connect.tv.TvSession.shows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import android.view.KeyEvent;

import com.itv.tv.platform.R;

import app.alert.EasAlertFragment;
import app.dictionary.StringDictionary;

import java.io.File;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
@LazyApplication(LazyLoad.ON)
public class TvEasAlertTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /**
     * dana's TV is in region 501, which has an alert in force: once she is signed in, the alert
     * screen shows its text while the WAV downloaded from the backend plays, and closes after it.
     */
    @Test
    public void showsTheRegionsAlertWhileItsAudioPlays() throws Exception {
        TvSession.start();
        Context app = RuntimeEnvironment.getApplication();
        // This is the cache file the alert audio is expected to be saved to. The provider below
        // reads its header only when the player asks for this source, and by then the download has
        // happened.
        File wav = new File(app.getCacheDir(), "eas-501-2.wav");
        // The device's decoder: the player learns the downloaded file's length from its header.
        ShadowMediaPlayer.setMediaInfoProvider(source ->
                source.equals(DataSource.toDataSource(app, Uri.parse(wav.getAbsolutePath())))
                        || source.equals(DataSource.toDataSource(app, Uri.fromFile(wav)))
                        ? new ShadowMediaPlayer.MediaInfo(millis(wav), 0) : null);
        // The menu key opens the menu, and the sign-in entry is found by its localized text rather
        // than a fixed string.
        press(KeyEvent.KEYCODE_MENU);
        logIn(openLogin(StringDictionary.getInstance().getText(R.string.menu_sign_in)), "dana@example.com", "dana-pass");
        await(() -> current() instanceof EasAlertFragment);
        // The clock starts as soon as the alert screen is seen, so the check at the end measures
        // how long it stayed open.
        long shown = System.currentTimeMillis();
        assertTrue(String.valueOf(current()), current() instanceof EasAlertFragment);
        assertTrue(shows("Flash flood warning for the 501 area until 9 PM."));
        await(() -> !(current() instanceof EasAlertFragment));
        assertFalse(current() instanceof EasAlertFragment);
        // The screen must stay up for the clip's length, with 200 ms of slack. For a 2000 ms clip
        // it must stay open at least 1800 ms after it was first seen.
        assertTrue(System.currentTimeMillis() - shown >= millis(wav) - 200);
    }

    private static int millis(File wav) {
        try {
            AudioFormat format = AudioSystem.getAudioFileFormat(wav).getFormat();
            // Length in ms is frames times 1000 divided by frames per second. For example, 88200
            // frames at 44100 frames/s gives 2000 ms.
            return (int) (1000 * AudioSystem.getAudioFileFormat(wav).getFrameLength() / format.getFrameRate());
        } catch (Exception e) {
            throw new AssertionError("not a WAV file: " + wav, e);
        }
    }
}
