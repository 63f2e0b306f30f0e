package app.core.recordings

import android.view.View

/**
 * The click of one post-roll duration button, by its index among the durations.
 */
class PostRollClickListener(private val binder: PostRollDurationBinder, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        binder.onDurationClicked(index)
    }
}
