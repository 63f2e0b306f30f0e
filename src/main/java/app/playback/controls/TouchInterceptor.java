package app.playback.controls;

import android.view.MotionEvent;

/**
 * Takes over touches on an InterceptableFrameLayout: a true answer consumes the event before the
 * layout handles it.
 */
public interface TouchInterceptor {
    /** Sees every touch dispatched to the layout. */
    boolean onDispatchTouchEvent(MotionEvent ev);

    /** Sees the touches the layout may take from its children. */
    boolean onInterceptTouchEvent(MotionEvent ev);
}
