/*
 * Callback given with the delete-recording button to the button binder in PostRollPresenter.bind.
 */
package app.postroll.ui

import android.view.View
import app.core.recordings.ActionCallback

internal class DeleteButtonHider(private val holder: PostRollPresenter.PostRollViewHolder) : ActionCallback {
    override fun onActionComplete(playWhenReady: Boolean, playbackState: Int) {
        // playbackState is ignored, and false leaves the button visible.
        if (playWhenReady) {
            holder.deleteRecordingButton.visibility = View.GONE
        }
    }
}
