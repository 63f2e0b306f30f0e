/*
 * Reacts to HDMI listener change callbacks by inspecting the display of the player's video surface
 * layout. A display counts as valid only if it exists, is valid, is in STATE_ON and the playback
 * listener reports HDMI out. When valid and the app config flag is unset, a presentation display
 * terminates the player and shows an error dialog; when invalid, with the flag set and the layout
 * attached to a window, the player is terminated and the app goes home. Every other combination
 * only logs.
 */
package media.player

import android.view.Display
import app.alert2.ErrorAlert
import app.core.logging.Logger2
import app.error.codes.ErrorCodeBuilder
import com.itv.tv.platform.R
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.log.event.EventConstants
import com.symerex.client.connect.core.media.playback.PlaybackHDMIListener
import com.symerex.client.connect.core.ui.alert.ErrorType
import com.symerex.client.connect.core.util.HDMIListener

/**
 * Handles HDMI display changes: blocks playback on presentation displays and
 * stops playback when the HDMI display goes away.
 */
class HdmiDisplayListener(
    val player: BasePlayer,
    val playbackListener: PlaybackHDMIListener
) : HDMIListener.Listener2 {

    override fun onChanged() {
        val layout = player.getVideoSurfaceHolder().getLayout()
        val display = layout?.getDisplay()
        val hdmiOut = playbackListener.isHdmiOut()
        // A null layout gives a null display, which makes displayValid false.
        val displayValid = display != null && display.isValid()
                && display.getState() == Display.STATE_ON
                && hdmiOut

        if (display == null) {
            Logger2.getInstance().log("BasePlayer", EventConstants.LogLevel.DEBUG, "display is null")
        } else {
            Logger2.getInstance().log(
                "BasePlayer", EventConstants.LogLevel.DEBUG,
                "\nvideo surface display is valid == " + display.isValid()
                        + "\nvideo display state == " + display.getState()
                        + "\nvideo is a presentation display == " + (display.getFlags() and Display.FLAG_PRESENTATION)
                        + "\nhdmi out == " + hdmiOut
            )
        }

        if (displayValid && !AppManager.isConfigFlagSet()) {
            // FLAG_PRESENTATION is a single bit, so the masked value is non-zero only when that
            // bit is set; display is non-null here because displayValid required it.
            val isPresentation = ((display?.getFlags() ?: 0) and Display.FLAG_PRESENTATION) > 0
            if (isPresentation) {
                Logger2.getInstance().log("BasePlayer", EventConstants.LogLevel.DEBUG, "blocking external display")
                Logger2.getInstance().log("BasePlayer", EventConstants.LogLevel.VERBOSE, "blockExternalDisplay() calling terminate()")
                player.terminate()
                ErrorAlert.Builder(ErrorType.MEDIA_ERROR).apply {
                    titleId = R.string.external_display_connect_title
                    messageId = R.string.external_display_connect_message
                    setCodeFrom(ErrorCodeBuilder("MED").apply { subCode = 1 })
                    analyticsCategory = "NONE"
                }.showDialog()
            }
        } else if (!displayValid && AppManager.isConfigFlagSet()
            && layout != null
            && layout.isAttachedToWindow()
        ) {
            // Reached only while the layout is attached to a window, so a surface that is off
            // screen does not send the app home.
            Logger2.getInstance().log(
                "BasePlayer", EventConstants.LogLevel.DEBUG,
                "HDMI display is disconnected, terminating player"
            )
            player.terminate()
            AppManager.lifecycle.goHome()
        }
    }
}
