/*
 * Shared stateless ActionCallback that ignores every completion. ItemClickListener passes it when
 * extending a recording.
 */
package app.recording.presenters;

import app.core.recordings.ActionCallback;

public final class NoOpPlaybackListener2 implements ActionCallback {
    public static final NoOpPlaybackListener2 INSTANCE = new NoOpPlaybackListener2();

    @Override
    public void onActionComplete(boolean playing, int state) {
    }
}
