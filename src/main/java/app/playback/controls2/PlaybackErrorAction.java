/*
 * Rx error callback that ignores the throwable and calls the fragment's stopPlaybackAndExit for
 * any error.
 */
package app.playback.controls2;

import com.symerex.client.connect.mobile.playback.MobilePlaybackFragment;

public final class PlaybackErrorAction implements rx.functions.Action1 {
    public final MobilePlaybackFragment fragment;

    public PlaybackErrorAction(MobilePlaybackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object throwable) {
        fragment.stopPlaybackAndExit();
    }
}
