/*
 * Extends PlayerControl with a method that sets the subtitle source from a MobiAudioTrack.
 */
package app.media.engine.source;

import app.media.engine.PlayerControl;
import app.media.tracks.MobiAudioTrack;

public interface ExtendedPlayer extends PlayerControl {
    void setSubtitleSource(MobiAudioTrack track);
}
