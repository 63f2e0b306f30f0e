/*
 * Shows the buffering spinner once the delay timer fires, logging the buffering cause and starting
 * the fragment's playback timers.
 */
package e.a.a.a.a.playback;

import android.view.View;

import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.mediaengine.PlayerBufferingCause;

import app.core.logging.Logger2;
import rx.functions.Action1;

/**
 * Runs when buffering has lasted past the short delay: shows the spinner and starts timing the
 * buffering.
 */
public final class BufferingSpinnerAction implements Action1<Long> {
    public final BackgroundPlaybackFragment fragment;
    public final PlayerBufferingCause cause;

    public BufferingSpinnerAction(BackgroundPlaybackFragment fragment, PlayerBufferingCause cause) {
        this.fragment = fragment;
        this.cause = cause;
    }

    /**
     * The tick value is not used; only the timer firing matters.
     */
    @Override
    public void call(Long ignored) {
        Logger2.getInstance().log("BackgroundPlaybackFragment", EventConstants.LogLevel.DEBUG, "Buffering ({}), showing the spinner", cause);
        fragment.playbackStats.startTimers();
        // The spinner view may be missing, so it is shown only when present, while the timers
        // above start either way.
        if (fragment.bufferingSpinner != null) {
            fragment.bufferingSpinner.setVisibility(View.VISIBLE);
        }
    }
}
