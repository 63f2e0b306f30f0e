package app.playback.audio;

import app.media.tracks.MobiAudioTrack;

/**
 * The audio track the user prefers (language and kind), kept for the players that start later.
 */
public final class AudioPreferences {
    public static MobiAudioTrack preferredAudioTrack;

    private AudioPreferences() {
    }
}
