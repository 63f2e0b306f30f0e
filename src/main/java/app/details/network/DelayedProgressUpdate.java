/*
 * Restores the details screen after inline playback when run: the primary image comes back, the
 * playback container hides and the progress bar shows the stored position against the stored
 * duration. It only works through public members of PlaybackDetailsActivity.
 */
package app.details.network;

import android.view.View;

/**
 * Hides the inline player and shows the primary image and progress for the given position again.
 */
public final class DelayedProgressUpdate implements Runnable {
    public final PlaybackDetailsActivity playbackActivity;
    public final long position;
    public final long duration;

    public DelayedProgressUpdate(
            final PlaybackDetailsActivity playbackActivity,
            final long position,
            final long duration) {
        super();
        this.playbackActivity = playbackActivity;
        this.position = position;
        this.duration = duration;
    }

    @Override
    public final void run() {
        playbackActivity.setPrimaryImageVisible(true);
        if (playbackActivity.playbackContainer != null) {
            playbackActivity.playbackContainer.setVisibility(View.GONE);
        }

        playbackActivity.updateProgressBar((int) position, (int) duration);
        // The controller is dropped before finishIfPlaybackEnded, so onBackPressed and
        // refreshProgress treat the screen as having no inline player from here on.
        playbackActivity.playbackHandler = null;
        playbackActivity.finishIfPlaybackEnded();
    }
}
