package app.media.engine.source;

import app.media.engine.PlayerControl;
import app.media.core.engine.tracks.MediaAudioTrack;

/**
 * A player that can also take a subtitle source given as an audio track.
 */
public interface ExtendedPlayer extends PlayerControl {
    void setSubtitleSource(MediaAudioTrack track);
}
