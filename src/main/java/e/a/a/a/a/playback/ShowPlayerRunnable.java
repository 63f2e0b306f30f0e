package e.a.a.a.a.playback;

import android.view.View;

/** Uncovers the video: the splash and post-roll images go away once a playback is restarted. */
public final class ShowPlayerRunnable implements Runnable {
    public final BackgroundPlaybackFragment fragment;

    public ShowPlayerRunnable(BackgroundPlaybackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.splashImageView != null) {
            fragment.splashImageView.setVisibility(View.GONE);
        }
        if (fragment.postrollImageView != null) {
            fragment.postrollImageView.setVisibility(View.GONE);
        }
    }
}
