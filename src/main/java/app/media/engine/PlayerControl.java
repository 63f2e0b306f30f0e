/*
 * Playback contract for the engine: load a URL into a surface container with a start position and
 * duration, then play, pause, resume, seek and stop, and query position, buffer position,
 * duration, state and track names.
 */
package app.media.engine;

import com.symerex.client.mediaengine.MediaException;
import com.symerex.client.mediaengine.PlayerState;

public interface PlayerControl {
    void play();

    long getBufferPosition();

    void release();

    void seekTo(long position);

    String[] getTrackNames();

    PlayerState getState();

    /**
     * Only load, pause and resume declare MediaException, so callers need to handle it only around
     * those calls.
     */
    void load(String url, SurfaceContainer surfaceContainer, long startPosition, long duration) throws MediaException;

    long getDuration();

    long getPosition();

    void setSubtitleLanguage(String language);

    void setVolume(float volume);

    void enableCaptions(CaptionBase caption);

    void pause() throws MediaException;

    /** Resumes a paused playback. */
    void resume() throws MediaException;

    void stop();
}
