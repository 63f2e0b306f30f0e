package app.movie.details;

import app.core.recordings.ActionCallback;
import app.tvcontroller.MainUiController;

/**
 * Listens to playback state changes for a recording. For states 4 and 2 while playWhenReady
 * is set it invokes the dismiss handler; in every case it pops the fragment to return to the
 * previous screen.
 */
public final class PlaybackStateListener implements ActionCallback {
    public final RecordingDetailsFragment fragment;

    public PlaybackStateListener(RecordingDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onActionComplete(boolean playWhenReady, int playbackState) {
        // The fragment is popped on every state change; the dismiss callback is added only for
        // states 4 and 2 while playWhenReady is set.
        if (playWhenReady && (playbackState == 4
                || playbackState == 2)) {
            rx.functions.Action0 onDismiss = fragment.onDismiss;
            if (onDismiss != null) {
                onDismiss.call();
            }
            ((MainUiController) fragment.uiFragmentInterface).doPop(true);
        } else {
            ((MainUiController) fragment.uiFragmentInterface).doPop(true);
        }
    }
}
