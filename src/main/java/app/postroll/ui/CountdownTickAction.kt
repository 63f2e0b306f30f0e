package app.postroll.ui

import com.symerex.client.connect.core.postroll.CountdownView
import rx.functions.Action1

/**
 * An Action that stops a CountdownView unless the view is hidden.
 *
 * @param view The countdown to stop.
 */
internal class CountdownTickAction<T>(private val view: CountdownView) : Action1<T> {
    override fun call(input: T) {
        // A hidden countdown is left alone, so stop() runs only on one the user can see.
        if (!CountdownView.isHidden(view)) {
            view.stop()
        }
    }
}
