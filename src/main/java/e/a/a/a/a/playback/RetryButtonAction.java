package e.a.a.a.a.playback;

import android.content.DialogInterface;

/**
 * The stream-limit dialog is gone: the one-dialog guard is cleared, so that the next playback error
 * can show its dialog.
 */
public final class RetryButtonAction implements DialogInterface.OnDismissListener {
    public final BackgroundPlaybackFragment.BackgroundPlaybackCallbacks callbacks;

    public RetryButtonAction(BackgroundPlaybackFragment.BackgroundPlaybackCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        callbacks.retryCount = 0;
        callbacks.fragment.errorDialog = null;
    }
}
