/*
 * Animator listener that sets the controller's recycler view to GONE, so it takes no layout space,
 * once the attached animation ends.
 */
package app.playback.controls2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class HideOnAnimationEnd extends AnimatorListenerAdapter {
    public final PlaybackLayoutController owner;

    public HideOnAnimationEnd(PlaybackLayoutController controller) {
        this.owner = controller;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.recyclerView.setVisibility(View.GONE);
    }
}
