/*
 * A singleton action callback whose completion handler only reads a constant, so completed actions
 * trigger nothing; the fragment uses it as its default listener.
 */
package app.recording.presenters;

import app.core.recordings.ActionCallback;

public final class NoOpPlaybackListener implements ActionCallback {
    public static final NoOpPlaybackListener INSTANCE = new NoOpPlaybackListener();

    @Override
    public final void onActionComplete(boolean z, int i) {
        int i2 = ManageRecordingsFragment2.DEFAULT_TAB_INDEX;
    }
}
