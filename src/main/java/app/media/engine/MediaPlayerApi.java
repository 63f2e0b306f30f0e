package app.media.engine;

import app.media.tracks.MobiAudioTrack;

/** A media engine that a VideoView shows, beyond the playback control calls. */
public interface MediaPlayerApi {
    void resume();

    void enableCaptions(CaptionBase style);

    void disableCaptions();

    void selectAudioTrack(MobiAudioTrack track);

    void updateAccessToken(String token);
}
