/*
 * Keeps the playback controls' visibility in step with their fade animation, driven by the
 * fragment's controlsVisible flag. When an animation starts with the flag set, the controls view
 * is made visible. When one ends with the flag cleared, hiding is posted to the fragment's UI
 * handler through HideControlsRunnable. Below Android M the controls holder gets a hardware layer
 * while the animation runs, and the layer is removed at its end.
 */
package app.playback.controls2;

import android.os.Build;
import android.view.View;
import android.view.animation.Animation;

import com.symerex.client.connect.mobile.playback.MobilePlaybackFragment;

public class ControlsAnimationListener implements Animation.AnimationListener {

    public final MobilePlaybackFragment fragment;

    public ControlsAnimationListener(MobilePlaybackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (fragment.controlsVisible) {
            View playbackControls = fragment.controlsView.getPlaybackControlsHolder();
            if (playbackControls != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                playbackControls.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
            fragment.controlsView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (!fragment.controlsVisible) {
            View playbackControls = fragment.controlsView.getPlaybackControlsHolder();
            if (playbackControls != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                playbackControls.setLayerType(View.LAYER_TYPE_NONE, null);
            }
            // Posted rather than run directly, so the view is hidden in a later message, after
            // this animation callback has returned.
            fragment.uiHandler.post(new HideControlsRunnable(this));
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // no op
    }
}
