/*
 * One-shot layout listener: after the next layout pass it unregisters itself, slides the overlay
 * container to y = 0 over the given duration and lays out the controls undocked.
 */
package app.playback.controls2;

import android.view.ViewTreeObserver;

public class PanelLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final int duration;
    public final PlaybackLayoutController owner;

    public PanelLayoutListener(PlaybackLayoutController owner, int duration) {
        this.owner = owner;
        this.duration = duration;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so later layout passes do not start the slide and relayout again.
        owner.overlayContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        owner.overlayContainer.animate().y(0).setDuration(duration);
        owner.applyLayoutParams(false);
    }
}
