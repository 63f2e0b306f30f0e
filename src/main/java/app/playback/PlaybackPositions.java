package app.playback;

import android.os.Looper;

import com.symerex.client.connect.core.media.constants.MediaConstants;

import app.playback.session.MediaSessionController;
import app.util.TimeUtils;
import media.player.BasePlayer;

/**
 * Where a session is in time.
 */
public final class PlaybackPositions {
    private PlaybackPositions() {
    }

    /**
     * The absolute time, in seconds, that a session shows: the playhead of a live or recorded
     * stream, and the server time otherwise, while nothing plays, or off the main thread (the
     * player answers only on the thread it runs on; the blackout poll asks from another).
     */
    public static long currentTimestamp(MediaSessionController session) {
        BasePlayer player = session.player;
        if (player != null && player.isActive() && Looper.myLooper() == Looper.getMainLooper()
                && session.sessionModel != null
                && session.sessionModel.mediaType != MediaConstants.MEDIA_TYPE.VOD) {
            long position = player.getPosition();
            if (position > 0) {
                return position;
            }
        }
        return TimeUtils.serverTimeSeconds();
    }
}
