/*
 * Connects guide scrolling to the focus time. When the config enables them, horizontal gestures
 * become focus-time updates, and list scrolling in the content view triggers settle callbacks and
 * optional short vibrations. With snapping on, releasing a gesture animates the focus time to the
 * nearest half hour through a SnapAnimationHolder shared with SnapAnimatorListener. The scroller
 * must be a ScrollHandler whose presenter view is an EpgFragment, because both are cast.
 * scrollingByGesture is set when a gesture starts and cleared once the scroll settles.
 */
package app.epg.guide

import android.animation.ValueAnimator
import android.content.Context
import android.os.Vibrator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.widget.HorizontalScrollDetector
import app.util.TimeUtils
import com.symerex.client.connect.core.epg.EpgContentView
import java.util.Calendar

internal class EpgScrollController(val epgConfig: EpgConfig,
                                   val scroller: EpgScrollController.ScrollCallback, context: Context,
                                   epgContentView: EpgContentView, val horizontalScrollGestureDetector: HorizontalScrollDetector) {

    internal interface ScrollCallback

    /**
     * These settings are copied from epgConfig once at construction, so later config changes are
     * not seen here.
     */
    private val gestureEnabled: Boolean
    var scrollingByGesture: Boolean = false
    val vibrator: Vibrator?
    private val snapToHour: Boolean
    val vibrationEnabled: Boolean
    /**
     * Holds at most one running snap animator, so a new gesture can cancel it.
     */
    private val snapAnimation: SnapAnimationHolder

    /**
     * Listens for horizontal scroll gestures and moves the focus time accordingly.
     */
    private inner class GestureScrollListener : HorizontalScrollDetector.ScrollGestureListener {

        /**
         * Pixel offset at which the visible range ends at the window end; for example, a 6-hour
         * window with a 2-hour visible range gives the pixel width of 4 hours.
         */
        private val maxPosition: Int = epgConfig.toPixels(epgConfig.windowDuration - epgConfig
                .visibleRange)
        /**
         * Latest focus time in epoch seconds that a gesture can reach, matching maxPosition.
         */
        private val maxTime: Long = epgConfig.windowDuration - epgConfig.visibleRange + epgConfig
                .windowStart
        /**
         * Pixel offset of the focus time from windowStart, recomputed at each gesture start.
         */
        private var currentPosition: Int = 0

        override fun onStateChanged(newState: Int) {
            when (newState) {
                // gesture finished
                0 -> {
                    var scrolling = true
                    if (snapToHour) {
                        snapAnimation.cancelAnimation()
                        val currentFocusTime = epgConfig.focusTime
                        val snapTime = TimeUtils.calendarFor(currentFocusTime * 1000L)
                        val minute = snapTime.get(Calendar.MINUTE)
                        // Snap to the nearest half hour
                        val mod = minute % 30
                        // Minutes more than 15 past a half-hour mark round up, and 15 or fewer
                        // round down; for example, 10:47 has mod 17 and snaps to 11:00, while
                        // 10:44 snaps to 10:30.
                        if (mod > 30 * 0.5) {
                            snapTime.add(Calendar.MINUTE, 30 - mod)
                        } else {
                            snapTime.set(Calendar.MINUTE, minute - mod)
                        }
                        // Milliseconds are already zero, because the calendar was built from whole
                        // seconds.
                        snapTime.set(Calendar.SECOND, 0)
                        val snapTimeLong = snapTime.timeInMillis / 1000L
                        val targetTime = epgConfig.clampTime(snapTimeLong)
                        if (targetTime != currentFocusTime) {
                            // Epoch seconds are narrowed to Int for the animator;
                            // SnapAnimatorListener settles the scroll when the value reaches
                            // targetTime.
                            val animator = ValueAnimator.ofInt(currentFocusTime.toInt(), targetTime.toInt())
                            animator.startDelay = epgConfig.animationDelay
                            animator.duration = epgConfig.animationDuration
                            animator.addUpdateListener(SnapAnimatorListener(snapAnimation, targetTime))
                            animator.start()
                            snapAnimation.animator = animator

                        } else {
                            // Already on the target time, so no animation runs and the scroll
                            // settles right away below.
                            scrolling = false
                        }
                    } else {
                        scrolling = false
                    }
                    // While an animation runs, settling is left to SnapAnimatorListener.
                    if (!scrolling) {
                        scrollingByGesture = false
                        (scroller as ScrollHandler).onScrollSettled()
                    }
                }

                // gesture started
                1 -> {
                    // Restarts pixel tracking from the current focus time, and cancels any snap
                    // still running so it does not fight the new gesture.
                    currentPosition = epgConfig.toPixels(epgConfig.focusTime - epgConfig
                            .windowStart)
                    snapAnimation.cancelAnimation()
                    scrollingByGesture = true
                }
            }
        }

        override fun onScroll(dx: Int): Boolean {
            // If the scroller position would go out of bounds, we don't scroll
            if ((dx > 0 && currentPosition == maxPosition) || (dx < 0 && currentPosition <= 0)) {
                return false
            }

            // Calculate what pixel the scrolled position lines up with
            currentPosition = minOf(maxOf(currentPosition + dx, 0), maxPosition)

            // Calculate the epochSeconds that the current pixel position refers to
            val scrollPos = Math.round((currentPosition * epgConfig.visibleRange).toFloat() / epgConfig.contentWidth)
            // For example, a 7200-second visible range over 1800 pixels maps position 450 to 1800
            // seconds after windowStart; the result is capped at maxTime.
            val currentTime = minOf(epgConfig.windowStart + scrollPos, maxTime)

            // Update the focus time
            ((scroller as ScrollHandler).presenter.view as EpgFragment).setFocusTime(currentTime)
            return true
        }
    }

    /**
     * Reports settling when the list goes idle, and vibrates briefly each time the last fully
     * visible item changes.
     */
    private inner class RecyclerScrollListener : RecyclerView.OnScrollListener() {

        private var lastVisibleItem = 0
        private var lastScrollState = RecyclerView.SCROLL_STATE_IDLE

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Only the change into idle counts, so repeated idle callbacks do not settle twice.
            if (newState != lastScrollState && newState == RecyclerView.SCROLL_STATE_IDLE) {
                (scroller as ScrollHandler).onScrollSettled()
            }
            lastScrollState = newState
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (vibrationEnabled && vibrator != null) {
                // Requires a LinearLayoutManager; any other layout manager fails the cast.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val nextItem = layoutManager.findLastCompletelyVisibleItemPosition()
                if (nextItem != lastVisibleItem) {
                    lastVisibleItem = nextItem
                    vibrator.vibrate(15L)
                }
            }
        }
    }

    /**
     * Shared by the gesture listener and every SnapAnimatorListener; owner gives the listener the
     * controller's flags, vibrator and scroller.
     */
    class SnapAnimationHolder(val owner: EpgScrollController) {

        var animator: ValueAnimator? = null

        fun cancelAnimation() {
            if (animator != null) {
                animator!!.cancel()
            }
            // Cleared even when no animator is set, so the holder never keeps a cancelled
            // animator.
            animator = null
        }
    }

    init {
        // The nullable cast leaves vibrator null when the service is missing, and the scroll
        // listener then skips vibration.
        this.vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        this.gestureEnabled = epgConfig.gestureEnabled
        this.snapToHour = epgConfig.snapToHour
        this.vibrationEnabled = epgConfig.vibrationEnabled
        snapAnimation = SnapAnimationHolder(this)

        // Without gestures, no gesture listener is attached, so snapping never happens, while list
        // scrolling is still observed.
        if (gestureEnabled) {
            horizontalScrollGestureDetector.gestureListener = GestureScrollListener()
        }
        epgContentView.addOnScrollListener(RecyclerScrollListener())
    }
}
