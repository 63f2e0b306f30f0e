package app.tvcontroller;

import android.support.v4.media.session.PlaybackStateCompat;

/**
 * Shows the TV controller's loading spinner while the main playback buffers or connects, and hides
 * it on any other playback state.
 */
public final class PlaybackStateSubscriber implements rx.functions.Action1<PlaybackStateCompat> {
    public final TvControllerFragment fragment;

    public PlaybackStateSubscriber(TvControllerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(PlaybackStateCompat state) {
        if (fragment.loadingSpinner == null) {
            return;
        }
        int code = state != null ? state.getState() : PlaybackStateCompat.STATE_NONE;
        if (code == PlaybackStateCompat.STATE_BUFFERING || code == PlaybackStateCompat.STATE_CONNECTING) {
            fragment.showSpinner();
        } else {
            fragment.hideSpinner();
        }
    }
}
