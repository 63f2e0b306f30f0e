/*
 * Applies the fragment's controlsVisible flag to the controls view. The view either starts the
 * matching fade-in or fade-out animation, or has its visibility set at once. Only the path without
 * animation refreshes the controls from the presenter.
 */
package app.playback.controls2;

import android.view.View;
import android.view.animation.Animation;

import com.symerex.client.connect.mobile.playback.MobilePlaybackFragment;

public final class ControlsVisibilityRunnable implements Runnable {

    public final MobilePlaybackFragment fragment;
    public final boolean animate;
    public final boolean skipNotify;

    public ControlsVisibilityRunnable(MobilePlaybackFragment fragment, boolean animate, boolean skipNotify) {
        this.fragment = fragment;
        this.animate = animate;
        this.skipNotify = skipNotify;
    }

    @Override
    public void run() {
        if (animate) {
            Animation animation = fragment.controlsVisible ? fragment.fadeInAnimation : fragment.fadeOutAnimation;
            fragment.controlsView.startAnimation(animation);
        } else {
            fragment.controlsView.setVisibility(fragment.controlsVisible ? View.VISIBLE : View.GONE);

            // Skipped when skipNotify is set or no presenter exists. The three values tell the
            // controls whether playback is ready, seeking is allowed and fast-forward is allowed.
            if (!skipNotify && fragment.controlsPresenter != null) {
                fragment.controlsView
                        .showControls(
                                fragment.controlsPresenter.isPlaybackReady(),
                                fragment.controlsPresenter.canSeek(),
                                fragment.controlsPresenter.canFastForward());
            }
        }
    }
}
