package app.alert;

import e.a.a.a.a.playback.PlaybackHelper;

/**
 * Restores playback after a force tune: plays the content that was playing before,
 * if there was one, else falls back to the default playback.
 */
public class RestoreStateRunnable implements Runnable {

    public final ReactiveStream state;

    public RestoreStateRunnable(ReactiveStream state) {
        this.state = state;
    }

    @Override public void run() {
        // Acts only after a force tune that set active.
        if (state.active) {
            state.active = false;
            app.tvcontroller.alert.EasAlerts.blocked = false;
            if (state.previousContent != null) {
                new PlaybackHelper(state.uiFragmentInterface, state.channelInterface)
                        .startPlayback(state.previousContent);
                // Cleared so a later restore does not replay it.
                state.previousContent = null;
            } else {
                new PlaybackHelper(state.uiFragmentInterface, state.channelInterface)
                        .playDefault(false);
            }
        }
    }
}
