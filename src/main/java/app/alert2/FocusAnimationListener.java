/*
 * Plays an animation on a view when it gains focus, and another when it loses focus.
 */
package app.alert2;

import android.view.View;
import android.view.animation.Animation;

public final class FocusAnimationListener implements View.OnFocusChangeListener {
    public final Animation focusInAnimation;
    public final Animation focusOutAnimation;
    public boolean hasFocus;

    public FocusAnimationListener(final Animation in, final Animation out) {
        this.focusInAnimation = in;
        this.focusOutAnimation = out;
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        if (hasFocus) {
            this.hasFocus = true;
            v.startAnimation(this.focusInAnimation);
        } else if (this.hasFocus) {
            this.hasFocus = false;
            v.startAnimation(this.focusOutAnimation);
        }
    }
}
