package app.client.connect.shared.ui.live;

import android.view.animation.Animation;

import com.symerex.client.connect.tv.live.TransitionOverlayLayout;

/**
 * Listens to the filter panel's slide-out: once it has slid away, the overlay goes back to its
 * buttons.
 */
public final class TransitionAnimationListener implements Animation.AnimationListener {
    public final TransitionOverlayLayout layout;

    public TransitionAnimationListener(TransitionOverlayLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        layout.hideOverlay();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
