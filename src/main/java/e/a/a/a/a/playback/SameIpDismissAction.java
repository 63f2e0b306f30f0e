package e.a.a.a.a.playback;

import android.content.DialogInterface;

/**
 * The same-IP streaming dialog is gone: the one-dialog guard is cleared and the user is taken back
 * from the player.
 */
public final class SameIpDismissAction implements DialogInterface.OnDismissListener {
    public final BackgroundPlaybackFragment.BackgroundPlaybackCallbacks callbacks;

    public SameIpDismissAction(BackgroundPlaybackFragment.BackgroundPlaybackCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        callbacks.fragment.errorDialog = null;
    }
}
