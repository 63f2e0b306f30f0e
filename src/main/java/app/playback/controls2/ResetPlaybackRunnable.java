/*
 * Runnable that calls the fragment's hideSystemUi, so the call can be posted to a handler and run
 * later instead of at once.
 */
package app.playback.controls2;

import com.symerex.client.connect.mobile.playback.MobilePlaybackFragment;

public final class ResetPlaybackRunnable implements Runnable {
    public final MobilePlaybackFragment fragment;

    public ResetPlaybackRunnable(MobilePlaybackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.hideSystemUi();
    }
}
