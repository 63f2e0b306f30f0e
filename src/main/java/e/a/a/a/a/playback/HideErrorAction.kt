/*
 * Error handler for the loading overlay's hide timer; it only logs the failure message under the
 * fragment's tag.
 */
package e.a.a.a.a.playback

import app.core.logging.Logger2
import com.symerex.client.connect.core.log.event.EventConstants
import rx.functions.Action1

object HideErrorAction : Action1<Throwable> {
    override fun call(throwable: Throwable) {
        Logger2.getInstance().log(LoadingFragment.TAG, EventConstants.LogLevel.ERROR, "Error while hiding LoadingFragment {}", throwable.message)
    }
}
