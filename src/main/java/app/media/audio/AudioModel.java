package app.media.audio;

import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat;

import java.util.ArrayList;
import java.util.List;

import app.media.tracks.MobiAudioTrack;
import app.playback.session.MediaSessionController;

/**
 * The audio tracks of the playing session and the one selected, for the audio option lists of the
 * TV and mobile players. It follows the session's track changes; selecting a track asks the session
 * (through the media controller) to play it.
 */
public class AudioModel {
    /** Told when the track list or the selection has changed. */
    public interface AudioModelListener {
        void onChanged();
    }

    public final MediaControllerCompat mediaController;
    public final MediaSessionController sessionController;
    public List<MobiAudioTrack> tracks = new ArrayList<>();
    public MobiAudioTrack selectedTrack;
    /** The listener of the open option list. */
    public AudioModelListener listener;

    public final MediaSessionController.PlaybackListener playbackListener = new MediaSessionController.PlaybackListener() {
        @Override
        public void onTracksChanged(List tracks, MobiAudioTrack selectedTrack) {
            update(tracks, selectedTrack);
        }
    };

    public AudioModel(MediaControllerCompat mediaController, MediaSessionController sessionController) {
        this.mediaController = mediaController;
        this.sessionController = sessionController;
        if (sessionController != null) {
            sessionController.listeners.add(playbackListener);
            // The tracks its player reported before this model was made (the TV overlay makes one while a title plays).
            if (sessionController.player != null) {
                update(sessionController.player.audioTracks, sessionController.player.audioTrack);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void update(List tracks, MobiAudioTrack selectedTrack) {
        this.tracks = tracks == null ? new ArrayList<MobiAudioTrack>() : new ArrayList<MobiAudioTrack>(tracks);
        this.selectedTrack = selectedTrack;
        notifyChanged();
    }

    /** Makes the track the selected one and has the session play it. */
    public void selectTrack(MobiAudioTrack track) {
        selectedTrack = track;
        if (mediaController != null && track != null) {
            Bundle extras = new Bundle();
            extras.putInt("audioTrackTypePreference", track.type.ordinal());
            extras.putString("audioTrackLanguagePreference", track.language);
            mediaController.getTransportControls().sendCustomAction("setAudioTrackCustomAction", extras);
        }
        notifyChanged();
    }

    public void notifyChanged() {
        AudioModelListener l = listener;
        if (l != null) {
            l.onChanged();
        }
    }
}
