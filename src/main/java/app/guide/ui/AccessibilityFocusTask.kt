/*
 * Runnable that, when run, makes the given view send a view-focused accessibility event.
 */
package app.guide.ui

import android.view.View
import android.view.accessibility.AccessibilityEvent

class AccessibilityFocusTask(private val view: View) : Runnable {
    override fun run() {
        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }
}
