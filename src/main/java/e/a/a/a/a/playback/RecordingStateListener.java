/*
 * A callback for a finished recording action. It refreshes the playback controls' record button
 * for the current media item, whatever success flag or action code it receives. Nothing changes
 * when there is no current media item.
 */
package e.a.a.a.a.playback;

import app.playback.controls.PlaybackControlsPresenter;
import app.playback.model.PlaybackSession;
import app.core.recordings.ActionCallback;

public final class RecordingStateListener implements ActionCallback {
    public final PlaybackOverlayFragment overlay;

    @Override
    public final void onActionComplete(boolean success, int action) {
        PlaybackControlsPresenter playbackControlsPresenter = PlaybackControlsPresenter.instance;
        PlaybackSession playbackSession = playbackControlsPresenter.getCurrentMediaItem();
        if (playbackSession != null) {
            playbackControlsPresenter.view.setupRecordBtn(playbackSession.programItem);
        }
    }

    public RecordingStateListener(PlaybackOverlayFragment playbackOverlayFragment) {
        this.overlay = playbackOverlayFragment;
    }
}
