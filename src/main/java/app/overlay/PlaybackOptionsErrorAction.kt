/*
 * Handles a failed playback options load by logging the error under the dialog's tag and
 * dismissing the dialog, so no empty overlay stays up.
 */
package app.overlay

import app.core.logging.Logger2
import com.symerex.client.connect.core.log.event.EventConstants

class PlaybackOptionsErrorAction(val dialog: PlaybackOptionsDialog) : rx.functions.Action1<Throwable> {

    override fun call(throwable: Throwable?) {
        Logger2.getInstance().log(
                PlaybackOptionsDialog.TAG,
                EventConstants.LogLevel.ERROR,
                "Error while loading Playback Options: $throwable")
        dialog.dismiss()
    }
}
