/*
 * Handles shared content by showing a PlaybackOptionsDialog for it. The dialog is registered with
 * InfoOverlayManager, which keeps one dialog reference at a time.
 */
package app.playback.controls2

import android.app.Activity
import android.app.Dialog
import android.content.Context
import media.player.ResolutionErrorHandler
import app.overlay.InfoOverlayManager
import app.overlay.PlaybackOptionsDialog
import app.recording.seasons.PlaybackOptionsModel
import com.symerex.client.connect.core.datasources.ContentData
import java.lang.ref.WeakReference

class ShareContentLauncher(private val activity: Activity?,
                           private val fullscreen: Boolean) : ResolutionErrorHandler() {

    override fun getContext(): Context? {
        // Null when no activity was given.
        return activity?.applicationContext
    }

    override fun playContent(sharedContent: ContentData) {
        // Needs a non-null activity, because !! throws otherwise.
        val dialog: Dialog = PlaybackOptionsDialog(activity!!, PlaybackOptionsModel(sharedContent), fullscreen)
        // The previous dialog is dismissed before its reference is replaced; the weak reference
        // does not keep the new dialog alive.
        InfoOverlayManager.INSTANCE.dismissDialog()
        InfoOverlayManager.INSTANCE.dialogRef = WeakReference(dialog)
        dialog.show()
    }
}
