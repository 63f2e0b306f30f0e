/*
 * Registered for progress alerts; a network connection coming up dismisses the current alert,
 * while disconnects are ignored.
 */
package app.alert2

import com.symerex.client.connect.core.util.NetworkManager
import com.symerex.client.util.NetworkUtil

class NetworkRestoreListener(
    val manager: AlertManager2
) : NetworkManager.NetworkListener {

    override fun onNetworkConnected(networkType: NetworkUtil.NetworkInfo) {
        manager.dismissDialog()
    }

    override fun onNetworkDisconnected() {
        // Nothing
    }
}
