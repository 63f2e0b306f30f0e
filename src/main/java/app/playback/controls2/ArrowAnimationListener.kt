package app.playback.controls2

import android.view.animation.Animation
import android.widget.ImageView

class ArrowAnimationListener(private val arrows: ArrowsAnimator,
                             private val arrowView: ImageView,
                             private val endAction: Runnable?)
    : Animation.AnimationListener {

    override fun onAnimationRepeat(animation: Animation?) {}

    /**
     * Dims back to the faded level the arrow had before its turn, then runs the optional
     * follow-up.
     */
    override fun onAnimationEnd(animation: Animation?) {
        // set the view back to be "invisible" when we're finished
        arrowView.alpha = .1f
        endAction?.run()
    }

    /**
     * Full opacity while this arrow's animation plays.
     */
    override fun onAnimationStart(animation: Animation?) {
        arrowView.alpha = 1f
        // while set, the blink animation on the container is skipped
        arrows.animating = true
    }

}
