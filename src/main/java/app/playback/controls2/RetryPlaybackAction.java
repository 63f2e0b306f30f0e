/*
 * Rx error callback that ignores the throwable and restarts playback with the fragment's media URI
 * and playback config as they stand when the error arrives.
 */
package app.playback.controls2;

import com.symerex.client.connect.mobile.playback.MobilePlaybackFragment;

public final class RetryPlaybackAction implements rx.functions.Action1 {
    public final MobilePlaybackFragment fragment;

    public RetryPlaybackAction(MobilePlaybackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object throwable) {
        fragment.startPlayback(fragment.mediaUri, fragment.playbackConfig);
    }
}
