package app.details.network;

import android.view.ViewTreeObserver;

import app.playback.controls2.PlaybackLayoutController;

/**
 * Once the stretched video has been laid out, lays the player controls out for full screen,
 * delayMillis later (after the rotation settles). It runs once.
 */
public final class FullScreenLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PlaybackLayoutController controller;
    public final long delayMillis;

    public FullScreenLayoutListener(PlaybackLayoutController controller, long delayMillis) {
        this.controller = controller;
        this.delayMillis = delayMillis;
    }

    @Override
    public void onGlobalLayout() {
        controller.videoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        controller.videoView.postDelayed(() -> controller.applyLayoutParams(false), delayMillis);
    }
}
