package com.symerex.client.connect.tv;

import static com.symerex.client.connect.mobile.MobilePlayerControlsTest.advanceUntil;
import static com.symerex.client.connect.tv.TvPlaybackTest.session;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.media.session.PlaybackStateCompat;

import com.itv.tv.platform.R;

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
public class TvPlaybackRetryTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /**
     * The movie's manifest is unavailable (503) for its next 16 loads: the player gives up after
     * four, the TV player screen retries silently three times, then shows the media error dialog;
     * by then the manifest loads again, and the dialog's Try again plays the movie.
     */
    @Test
    public void errorsAreRetriedSilentlyThenOfferedToTryAgain() throws Exception {
        StubBackend.failNext("m-1/manifest.mpd", 16);
        TvPlaybackTest.playFromRecents();
        Dialog[] dialog = new Dialog[1];
        advanceUntil(() -> (dialog[0] = ShadowDialog.getLatestDialog()) != null && dialog[0].isShowing());
        assertTrue("no error dialog after the silent retries", dialog[0] != null && dialog[0].isShowing());

        TvSession.find(dialog[0].getWindow().getDecorView(), StringDictionary.getInstance().getText(R.string.try_again)).performClick();
        advanceUntil(() -> session().mediaController.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING);
        assertEquals(PlaybackStateCompat.STATE_PLAYING, session().mediaController.getPlaybackState().getState());
    }
}
