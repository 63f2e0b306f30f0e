package app.recording

import android.view.View
import com.itv.tv.platform.R

/**
 * The action buttons of the recording actions sheet: each runs its action on the sheet's content
 * through the sheet's recording handler, then the sheet closes.
 */
internal class SetupOnClickListener(private val dialog: RecordingActionsDialog) : (View) -> Unit {

    override fun invoke(view: View) {
        val handler = dialog.recordingActionHandler
        val content = dialog.contentData
        val callback = dialog.refreshAction
        when (view.id) {
            R.id.btn_info -> handler.showDetails(content, callback)
            R.id.btn_delete -> handler.deleteRecording(content, callback)
            R.id.btn_stop, R.id.btn_cancel -> handler.handleCancelAction(content, callback)
            R.id.btn_extend -> handler.setPostRoll(content, callback)
        }
        dialog.dismiss()
    }
}
