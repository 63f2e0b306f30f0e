package app.epg.guide

import android.animation.ValueAnimator

/**
 * Moves the focus time along with the snap animation and settles the scroll once the target
 * time is reached.
 */
internal class SnapAnimatorListener(private val animationHolder: EpgScrollController.SnapAnimationHolder,
 private val targetValue: Long) : ValueAnimator.AnimatorUpdateListener {

    /**
     * Updates come once per animation frame; the last frame lands exactly on targetValue, which
     * ends the snap.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val fineTuneTime = (animation.animatedValue as Int).toLong()
        val owner = animationHolder.owner

        // manually update the position
        ((owner.scroller as ScrollHandler).presenter.view as EpgFragment).setFocusTime(fineTuneTime)

        if (fineTuneTime == targetValue) {

            // Clears the gesture flag before settling, so onScrollSettled sees the scroll as
            // finished.
            owner.scrollingByGesture = false

            (owner.scroller as ScrollHandler).onScrollSettled()

            if (owner.vibrationEnabled) {
                owner.vibrator?.vibrate(15L)
            }
            // Drops the holder's reference once the target is reached, so a later cancelAnimation
            // does not cancel a finished animator.
            animationHolder.cancelAnimation()
        }
    }
}
