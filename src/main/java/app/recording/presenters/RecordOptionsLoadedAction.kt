/*
 * Handles a successful options load. It makes the container visible and refreshes the summary,
 * then sets focus depending on channels and login state. It hides the spinner at the end.
 */
package app.recording.presenters

import android.view.View
import app.tvcontroller.TvControllerFragment
import com.symerex.client.connect.core.AppManager
import rx.functions.Action0

internal class RecordOptionsLoadedAction(private val fragment: RecordOptionsFragment) : Action0 {
    override fun call() {
        fragment.viewHolder?.container?.visibility = View.VISIBLE
        fragment.optionsPresenter.refresh()

        // With channel selection, focus the episodes option after a delay; otherwise focus the confirm button.
        if (fragment.model.optionsModel.hasChannels()) {
            // When the user is not logged in, nothing gets focus at all.
            if (AppManager.coreController.getLoginComponent().isLoggedIn()) {
                // The delay is 1000 ms; FocusConfirmRunnable tolerates a missing view holder.
                fragment.handler.postDelayed(FocusConfirmRunnable(fragment), 1000)
            }
        } else {
            fragment.viewHolder?.okButton?.requestFocus()
        }
        (fragment.channelInterface as TvControllerFragment?)!!.hideSpinner()
    }
}
