/*
 * Forwards each click on a view to the wrapped function.
 */
package app.recording

import android.view.View

class ClickListenerAdapter(private val action: (View) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        action(v)
    }
}
