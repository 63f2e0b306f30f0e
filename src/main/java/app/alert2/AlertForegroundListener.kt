/*
 * Registered while a progress alert is shown; whenever the app returns to the foreground it
 * dismisses the current alert through dismissDialog.
 */
package app.alert2

import app.session.AppLifecycleListener
import com.symerex.client.connect.core.util.NetworkManager

class AlertForegroundListener(
    val manager: AlertManager2
) : AppLifecycleListener {

    override fun onForeground(isFirstForegrounded: Boolean, isRecreated: Boolean) {
        val networkAvailable = NetworkManager.getInstance().isNetworkAvailable
        manager.dismissDialog()
    }

    override fun onBackground(isRotating: Boolean) {
        // Nothing
    }
}
