package app.tvcontroller;

import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import app.playback.MediaSessionHolder;
import app.playback.session.MediaSessionController;

/**
 * The poll condition of an expanded main play request: it holds (and the poll goes on) until the
 * main session plays content that is blacked out in part, so the partial-blackout toast is shown
 * once playback has started.
 */
public final class PlaybackReadyCondition implements rx.functions.Func1<Long, Boolean> {
    /** The playback listener that received the play request. */
    public final MediaSessionController.PlaybackListener listener;

    public PlaybackReadyCondition(MediaSessionController.PlaybackListener listener) {
        this.listener = listener;
    }

    @Override
    public Boolean call(Long tick) {
        MediaSessionHolder holder = MediaSessionHolder.getInstance();
        MediaControllerCompat mediaController = holder.mediaController;
        MediaSessionController session = holder.controller;
        if (mediaController == null || session == null || session.blackoutChecker == null) {
            return true;
        }
        PlaybackStateCompat state = mediaController.getPlaybackState();
        boolean playing = state != null && state.getState() == PlaybackStateCompat.STATE_PLAYING;
        return !(playing && session.isBlackedOut());
    }
}
