/*
 * Stops the post-roll countdown as soon as any touch reaches the root layout, and returns false
 * from both hooks so the touch is neither consumed nor intercepted.
 */
package app.postroll

import android.view.MotionEvent

import app.playback.controls.TouchInterceptor

class PostRollTouchInterceptor(val fragment: PostRollFragment) : TouchInterceptor {
    override fun onDispatchTouchEvent(ev: MotionEvent?) : Boolean {
        fragment.presenter?.holder?.countdownView?.stop()
        return false
    }
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }
}
