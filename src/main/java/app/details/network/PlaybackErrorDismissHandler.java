package app.details.network;

import com.symerex.client.connect.core.ui.alert.ErrorType;

import app.alert2.ErrorAlert;

/**
 * This is a callback for when the user dismisses a playback error, used in
 * {@link PlaybackDetailsActivity#getOnErrorListener}.
 */
public final class PlaybackErrorDismissHandler implements ErrorAlert.DismissCallback {
    public final PlaybackDetailsActivity playbackActivity;

    public PlaybackErrorDismissHandler(final PlaybackDetailsActivity playbackActivity) {
        super();
        this.playbackActivity = playbackActivity;
    }

    @Override
    public final void onUserDismissedError(final ErrorType errorType) {
        // Playback errors keep the screen open and only close the player; with no playback handler
        // the dismissal does nothing.
        if (playbackActivity.playbackHandler != null) {
            playbackActivity.playbackHandler.onPlayerClosed();
        }
    }
}
