/*
 * Action that exits playback whenever it is invoked. It ignores the emitted value, so it can serve
 * as an rx error handler.
 */
package app.playback.controls2;

import com.symerex.client.connect.mobile.playback.MobilePlaybackFragment;

/**
 * Exits playback when an error is received
 */
public final class ErrorAction implements rx.functions.Action1 {

    public final MobilePlaybackFragment fragment;

    public ErrorAction(MobilePlaybackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object value) {
        fragment.exitPlayback();
    }
}
