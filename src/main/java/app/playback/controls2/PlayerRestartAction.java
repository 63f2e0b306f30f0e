/*
 * Action that restarts playback from the fragment's mediaUri and playbackConfig. Both are read
 * when called, so the latest values are used.
 */
package app.playback.controls2;

import com.symerex.client.connect.mobile.playback.MobilePlaybackFragment;

/**
 * Starts playback with the fragment's current media and configuration
 */
public final class PlayerRestartAction implements rx.functions.Action0 {

    public final MobilePlaybackFragment fragment;

    public PlayerRestartAction(MobilePlaybackFragment f) {
        fragment = f;
    }

    @Override
    public void call() {
        MobilePlaybackFragment f = fragment;
        f.startPlayback(f.mediaUri, f.playbackConfig);
    }
}
