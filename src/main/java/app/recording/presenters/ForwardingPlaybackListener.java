/*
 * Wraps an ActionCallback and relays each completion to it unchanged, so a null delegate becomes a
 * no-op. RecordKeyHandler uses it to pass its listener on.
 */
package app.recording.presenters;

import app.core.recordings.ActionCallback;

public final class ForwardingPlaybackListener implements ActionCallback {
    public final ActionCallback delegate;

    public ForwardingPlaybackListener(ActionCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onActionComplete(boolean playing, int state) {
        ActionCallback target = delegate;
        if(target != null) {
            target.onActionComplete(playing, state);
        }

    }
}
