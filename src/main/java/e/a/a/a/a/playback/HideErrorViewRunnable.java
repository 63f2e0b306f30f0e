package e.a.a.a.a.playback;

import android.view.View;

/** Hides the inline network error of the player screen. */
public final class HideErrorViewRunnable implements Runnable {
    public final BackgroundPlaybackFragment fragment;

    public HideErrorViewRunnable(BackgroundPlaybackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.networkErrorLayout.setVisibility(View.GONE);
    }
}
