/*
 * Runs after the playback options load completes: binds the model's loaded and pending content
 * into the dialog's views, then hides the spinner and shows the list.
 */
package app.overlay

import android.view.View

class PlaybackOptionsLoadAction(val dialog: PlaybackOptionsDialog) : rx.functions.Action0 {

    override fun call() {
        dialog.optionsPresenter.bindContent(dialog.optionsModel.loadedContent, dialog.optionsModel.pendingContent, dialog.optionsViews, dialog.ownerActivity)

        val views = dialog.optionsViews
        if (views != null) {
            views.spinner.visibility = View.GONE
            views.listLayout.visibility = View.VISIBLE
        }
    }
}
