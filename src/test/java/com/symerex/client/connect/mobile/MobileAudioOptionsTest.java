package com.symerex.client.connect.mobile;

import static com.symerex.client.connect.mobile.MobilePlayerControlsTest.advanceUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.View;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Tracks;
import com.itv.tv.platform.R;
import com.symerex.client.connect.mobile.playback.MobilePlaybackFragment;

import app.media.engine.view.Exo2Player;
import app.playback.controls2.AudioTrackDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.MediaCodecInfoBuilder.CodecCapabilitiesBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodecList;

import stubs.backend.StubBackend;

/** A class of its own: bob's one stream is free when its JVM's backend starts. */
@RunWith(RobolectricTestRunner.class)
public class MobileAudioOptionsTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /**
     * The player's audio options button opens the audio and caption choices of the movie: picking
     * its Spanish track and captions On goes to the media session, which has the player play the
     * Spanish track and turn its captions on.
     */
    @Test
    public void audioOptionsChooseTheTrackAndTurnCaptionsOn() throws Exception {
        addAacDecoder();
        MobilePlaybackFragment fragment = MobilePlaybackTest.playFromDetails();
        advanceUntil(() -> fragment.controlsView.audioModel.tracks.size() == 2);
        Exo2Player engine = (Exo2Player) fragment.session.player.playbackInstance;
        assertEquals("en", playing(engine));
        assertFalse(engine.captionsEnabled);

        fragment.controlsView.findViewById(R.id.playback_btn_audio_options).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no audio options: " + dialog, dialog instanceof AudioTrackDialog && dialog.isShowing());
        click(dialog.findViewById(R.id.audio_track_list), "Spanish");
        click(dialog.findViewById(R.id.cc_list), "On");

        advanceUntil(() -> "es".equals(playing(engine)) && engine.captionsEnabled);
        assertEquals("es", playing(engine));
        assertTrue("the player's captions stayed off", engine.captionsEnabled);
    }

    /** The device decodes AAC (Robolectric's device lists no codec). */
    public static void addAacDecoder() {
        MediaFormat aac = new MediaFormat();
        aac.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("aac.decoder").setIsSoftwareOnly(true)
                .setCapabilities(CodecCapabilitiesBuilder.newBuilder().setMediaFormat(aac)
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[0]).build()).build());
    }

    /** The language of the audio track the player plays. */
    public static String playing(Exo2Player engine) {
        for (Tracks.Group group : engine.exoPlayer.getCurrentTracks().getGroups()) {
            if (group.getType() == C.TRACK_TYPE_AUDIO && group.isSelected()) {
                return group.getTrackFormat(0).language;
            }
        }
        return null;
    }

    /** Clicks the row of the list that shows the text. */
    private static void click(RecyclerView list, String text) throws InterruptedException {
        ArrayList<View> found = new ArrayList<>();
        advanceUntil(() -> {
            list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        assertFalse("no row " + text, found.isEmpty());
        found.get(0).performClick();
    }
}
