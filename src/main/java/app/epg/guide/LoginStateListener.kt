package app.epg.guide

import com.symerex.client.connect.core.login.LoginController
import com.symerex.client.connect.core.login.LoginListener

/**
 * Keeps the guide with the signed-in user: a new login takes the user's regions, a logout drops
 * the lineup and the queued batch loads.
 */
class LoginStateListener(private val epgManager: EpgManager, private val loginController: LoginController) : LoginListener {

    override fun onLoggedIn() {
        epgManager.updateRegionIds()
    }

    override fun onLoggedOut() {
        epgManager.setChannels(emptyList())
    }
}
