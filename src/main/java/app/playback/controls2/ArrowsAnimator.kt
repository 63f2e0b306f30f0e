package app.playback.controls2

import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.annotation.AnimRes
import com.itv.tv.platform.R

class ArrowsAnimator(view: ViewGroup, private val pointsLeft: Boolean) {

    val container = view
    private val arrowViews = Triple(
            view.findViewById<ImageView>(R.id.first_arrow),
            view.findViewById<ImageView>(R.id.second_arrow),
            view.findViewById<ImageView>(R.id.third_arrow)
    )
    var animating = false

    /**
     * A press plays the directional arrow sequence; a release only blinks the container, and only
     * when no arrow sequence is running.
     */
    fun animate(pressed: Boolean) {

        if (pressed) {
            if (pointsLeft) {
                startArrowAnimation(R.anim.fade_and_zoom_toward_left)
            } else {
                startArrowAnimation(R.anim.fade_and_zoom_toward_right)
            }
        } else {
            if (!animating) {
                // start a blinking animation on the container
                container.startAnimation(AnimationUtils.loadAnimation(container.context, R.anim.blink))
            }
        }
    }

    fun stopAnimations() {
        arrowViews.toList().forEach { it.clearAnimation() }
        container.clearAnimation()
    }

    /**
     * Arrows start 0, 200 and 400 ms apart; only the third clears the animating flag, so a blink
     * is suppressed until the whole sequence ends.
     */
    private fun startArrowAnimation(@AnimRes animationRes: Int) {
        // first, make all of the arrows invisible so that we can animate one by one
        arrowViews.toList().forEach { it.alpha = .1f }
        // wait and show one then the next, etc.
        arrowViews.first.postDelayed(ArrowAnimationStarter(this, arrowViews.first, animationRes, null), 0)
        arrowViews.second.postDelayed(ArrowAnimationStarter(this, arrowViews.second, animationRes, null), 200)
        arrowViews.third.postDelayed(ArrowAnimationStarter(this, arrowViews.third, animationRes, Runnable { // once the last animation completes
            arrowViews.toList().forEach { it.alpha = 1f } // show them all again and we're done animating
            animating = false
        }), 400)
    }
}
