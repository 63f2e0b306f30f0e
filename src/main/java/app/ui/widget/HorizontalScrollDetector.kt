package app.ui.widget

import android.view.MotionEvent

/**
 * Turns the horizontal moves of a touch gesture into scroll steps for the guide: the listener
 * hears the gesture start (state 1) and finish (state 0), and each horizontal step in pixels
 * (positive when the finger moves left, so the content moves forward in time).
 */
class HorizontalScrollDetector {

    interface ScrollGestureListener {
        fun onStateChanged(newState: Int)

        fun onScroll(dx: Int): Boolean
    }

    var gestureListener: ScrollGestureListener? = null

    private var lastX = 0f
    private var scrolling = false

    fun onTouchEvent(event: MotionEvent): Boolean {
        val listener = gestureListener ?: return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                scrolling = true
                listener.onStateChanged(1)
            }
            MotionEvent.ACTION_MOVE -> if (scrolling) {
                val dx = (lastX - event.x).toInt()
                if (dx != 0) {
                    lastX = event.x
                    return listener.onScroll(dx)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (scrolling) {
                scrolling = false
                listener.onStateChanged(0)
            }
        }
        return scrolling
    }
}
