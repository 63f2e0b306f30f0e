package app.ui.widget;

import android.view.MotionEvent;

/**
 * Turns touch drags into horizontal scroll steps for the listener: state 1 while a drag runs,
 * state 0 when it ends, and each move's horizontal distance in pixels (positive to the left).
 */
public class HorizontalScrollDetector {
    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;

    public interface ScrollGestureListener {
        void onStateChanged(int newState);

        /** True when the listener used the step. */
        boolean onScroll(int dx);
    }

    public ScrollGestureListener listener;
    public int state = STATE_IDLE;
    private float lastX;

    public HorizontalScrollDetector(ScrollGestureListener listener) {
        this.listener = listener;
    }

    /** Feeds a touch event; true when the event belonged to a horizontal drag. */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                return false;
            case MotionEvent.ACTION_MOVE: {
                int dx = (int) (lastX - event.getX());
                if (dx == 0) {
                    return state == STATE_DRAGGING;
                }
                lastX = event.getX();
                setState(STATE_DRAGGING);
                return listener == null || listener.onScroll(dx);
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                boolean dragging = state == STATE_DRAGGING;
                setState(STATE_IDLE);
                return dragging;
            }
            default:
                return false;
        }
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            if (listener != null) {
                listener.onStateChanged(newState);
            }
        }
    }
}
