/*
 * Completion callback for a dispatched record action: it clears the shared click guard, forwards
 * the result to the binder's listener when one is set, and dismisses the info overlay on success.
 */
package app.recordings.ui.options;

import app.core.recordings.ActionCallback;
import app.overlay.InfoOverlayManager;

public final class PlayerStateListener implements ActionCallback {
    public final RecordAssetBinder binder;

    public PlayerStateListener(RecordAssetBinder recordAssetBinder) {
        this.binder = recordAssetBinder;
    }

    @Override
    public final void onActionComplete(boolean success, int status) {
        // The flag is cleared before forwarding, so the forwarded listener can already start
        // another action.
        RecordAssetBinder.isNavigating = false;
        ActionCallback listener = this.binder.playerListener;
        if (listener != null) {
            listener.onActionComplete(success, status);
        }
        if (success) {
            InfoOverlayManager.INSTANCE.dismissDialog();
        }
    }
}
