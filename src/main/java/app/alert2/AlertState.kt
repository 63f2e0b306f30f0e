package app.alert2

import android.app.AlertDialog
import app.session.AppLifecycleListener
import com.symerex.client.connect.core.util.NetworkManager

/**
 * Process-wide state shared by all AlertManager2 instances; read and written on the main thread.
 */
object AlertState {
    var dialog: AlertDialog? = null
    var showing: Boolean = false
    var backgroundListener: AppLifecycleListener? = null
    var networkListener: NetworkManager.NetworkListener? = null
    /**
     * Cleared by dismissDialog and set again by each show.
     */
    var isDismissEnabled: Boolean = true
    /** A voice-assistant (Alexa) alert is on screen; flow actions wait until it is closed. */
    @JvmField var alexaAlertShowing: Boolean = false
}
