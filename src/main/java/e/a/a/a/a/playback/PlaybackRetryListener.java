/*
 * Error dialog listener for playback failures. Cancel navigates home. Retry restarts the current
 * session's content from the last position; if there is no session, it resets the retry count and
 * shows the retry dialog again with the same duration, title and subtitle. Both paths clear the
 * fragment's errorDialog reference.
 */
package e.a.a.a.a.playback;

import app.error.ui.ErrorAlert;
import media.player.PlaybackStartState;
import app.playback.model.PlaybackSession;
import app.tvcontroller.MainUiController;

public class PlaybackRetryListener implements ErrorAlert.ErrorDialogListener {

    public final BackgroundPlaybackFragment.BackgroundPlaybackCallbacks callbacks;
    public final long durationMs;
    public final CharSequence title;
    public final String subtitle;

    public PlaybackRetryListener(BackgroundPlaybackFragment.BackgroundPlaybackCallbacks callbacks, long durationMs, CharSequence title, String subtitle) {
        this.callbacks = callbacks;
        this.durationMs = durationMs;
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public void onCancel() {
        ((MainUiController) callbacks.fragment.navigator).popToHomeAndShow();
        // Clearing the reference after navigating means the fragment no longer holds the dismissed
        // dialog.
        callbacks.fragment.errorDialog = null;
    }

    @Override
    public void onRetry() {
        PlaybackSession playbackSession = this.callbacks.fragment.playbackSession;

        if (playbackSession != null) {
            PlaybackHelper playbackHelper = new PlaybackHelper(callbacks.fragment.navigator,
                    callbacks.fragment.playbackController);

            PlaybackStartState state = new PlaybackStartState(playbackSession.contentData);
            state.isAutoPlay = false;
            // lastPlaybackPosition is divided by 1000 with integer division; for example, 90500
            // becomes 90.
            state.startPosition = callbacks.fragment.lastPlaybackPosition / 1000L;
            state.useCache = true;
            playbackHelper.play(state);
            callbacks.fragment.postPlayerUpdate();
        } else {
            this.callbacks.retryCount = 0;
            // The listener passes itself to the new dialog, so the next retry or cancel comes back
            // to this same object with the same arguments.
            this.callbacks.showRetryDialog(durationMs, title, subtitle, this);
        }
        callbacks.fragment.errorDialog = null;
    }
}
