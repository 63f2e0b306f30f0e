/*
 * A ConstraintLayout that lets an externally set KeyEventInterceptor consume key events before
 * normal dispatch. If the interceptor's handleKey returns true, dispatch stops there. If it
 * returns false, or no interceptor is set, the event goes through ConstraintLayout's normal
 * dispatch. Passing null to setKeyEventInterceptor turns interception off.
 */
package com.symerex.client.connect.tv.presenters.details

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.constraintlayout.widget.ConstraintLayout
import app.epg.widgets.KeyEventInterceptor
import app.epg.widgets.KeyEventInterceptorHost

class InfoRowContainerView : ConstraintLayout, KeyEventInterceptorHost {
    private var keyEventInterceptor: KeyEventInterceptor? = null

    /**
     * These three constructors cover code creation and XML inflation with or without a default
     * style attribute.
     */
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attributeSet: AttributeSet) : super(
        context, attributeSet
    ) {
    }

    constructor(context: Context, attributeSet: AttributeSet, i: Int) : super(
        context, attributeSet, i
    ) {
    }

    override fun dispatchKeyEvent(keyEvent: KeyEvent?): Boolean {
        return keyEventInterceptor != null && keyEventInterceptor!!.handleKey(keyEvent) || super.dispatchKeyEvent(
            keyEvent
        )
    }

    public override fun onKeyDown(i: Int, keyEvent: KeyEvent?): Boolean {
        return if (keyEventInterceptor != null) {
            super.onKeyDown(i, keyEvent)
        } else super.onKeyDown(i, keyEvent)
    }

    public override fun onKeyUp(i: Int, keyEvent: KeyEvent?): Boolean {
        return if (keyEventInterceptor != null) {
            super.onKeyUp(i, keyEvent)
        } else super.onKeyUp(i, keyEvent)
    }

    override fun setKeyEventInterceptor(keyEventInterceptor: KeyEventInterceptor?) {
        this.keyEventInterceptor = keyEventInterceptor
    }
}
