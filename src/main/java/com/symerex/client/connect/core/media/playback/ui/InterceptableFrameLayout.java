/*
 * Routes touch events through an optional TouchInterceptor before the normal frame-layout
 * handling. Both dispatch and intercept ask the interceptor first and return true, consuming the
 * event, when it accepts it. Otherwise, or when no interceptor is set, the FrameLayout behaviour
 * runs unchanged.
 */
package com.symerex.client.connect.core.media.playback.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.playback.controls.TouchInterceptor;

/**
 *  Frame layout whose touch events can be taken over by a TouchInterceptor.
 */
public class InterceptableFrameLayout extends FrameLayout {

    /**
     * Null until setTouchInterceptor is called, and while null both overrides fall straight
     * through to FrameLayout.
     */
    public TouchInterceptor touchInterceptor;

    public InterceptableFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public InterceptableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptableFrameLayout(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A true from the interceptor stops the event here, so neither this layout nor its
        // children see it.
        if(touchInterceptor != null && touchInterceptor.onDispatchTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true steals the gesture from the children, which then receive a cancel from
        // the framework.
        if(touchInterceptor != null && touchInterceptor.onInterceptTouchEvent(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setTouchInterceptor(TouchInterceptor interceptor) {
        touchInterceptor = interceptor;
    }

}
