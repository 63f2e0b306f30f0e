/*
 * Runs when posted for one arrow: it loads a fresh copy of the given animation from the
 * container's context and starts it on that arrow. The attached ArrowAnimationListener sets the
 * arrow's alpha, sets the animating flag and runs the optional end action.
 */
package app.playback.controls2

import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.annotation.AnimRes

class ArrowAnimationStarter(private val arrows: ArrowsAnimator,
                            private val arrowView: ImageView,
                            @AnimRes private val animationRes: Int,
                            private val endAction: Runnable?)
    : Runnable {
    override fun run() {
        val arrowAnim = AnimationUtils.loadAnimation(arrows.container.context, animationRes)
        arrowAnim.setAnimationListener(ArrowAnimationListener(arrows, arrowView, endAction))
        arrowView.startAnimation(arrowAnim)
    }
}
