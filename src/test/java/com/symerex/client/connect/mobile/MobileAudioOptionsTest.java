package com.symerex.client.connect.mobile;

import static com.symerex.client.connect.mobile.MobilePlayerControlsTest.advanceUntil;
import static com.symerex.client.connect.mobile.MobilePlayerControlsTest.play;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.mobile.playback.MobilePlaybackFragment;

import app.media.engine.view.Exo2Player;
import app.playback.controls2.AudioTrackDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.StubBackend;

/** A class of its own: bob's one stream is free when its JVM's backend starts. */
@RunWith(RobolectricTestRunner.class)
public class MobileAudioOptionsTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /**
     * The player's audio options button opens the audio and caption choices; picking captions On
     * goes to the media session, which turns the player's captions on.
     */
    @Test
    public void audioOptionsTurnCaptionsOn() throws Exception {
        MobilePlaybackFragment fragment = MobilePlaybackTest.playFromDetails();
        play(fragment, PlaybackStateCompat.STATE_PLAYING);
        Exo2Player engine = (Exo2Player) fragment.session.player.playbackInstance;
        assertFalse(engine.captionsEnabled);

        fragment.controlsView.findViewById(R.id.playback_btn_audio_options).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no audio options: " + dialog, dialog instanceof AudioTrackDialog && dialog.isShowing());
        View[] on = new View[1];
        advanceUntil(() -> (on[0] = row(dialog.findViewById(R.id.cc_list), "On")) != null);
        assertNotNull("no captions On row", on[0]);
        on[0].performClick();

        advanceUntil(() -> engine.captionsEnabled);
        assertTrue("the player's captions stayed off", engine.captionsEnabled);
    }

    /** The title button of the list's row that shows the text. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            if (text.contentEquals(title.getText())) {
                return title;
            }
        }
        return null;
    }
}
