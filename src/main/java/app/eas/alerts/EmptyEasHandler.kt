package app.eas.alerts

import app.alerts.EasControllerBase
import com.symerex.client.connect.core.eas.rest.Alert
import com.symerex.client.connect.core.eas.rest.EAS
import com.symerex.client.connect.core.login.ProfileManager
import com.symerex.client.connect.core.util.clientconfig.ClientConfig

/**
 * No-op implementation of the EAS Controller.
 */
class EmptyEasHandler(easAPI: EAS, ccm: ClientConfig, profileManager: ProfileManager) : EasControllerBase(easAPI, ccm, profileManager) {

    /**
     * Both calls return rx.Completable.complete(), so alert checks finish at once with no alert handling.
     */
    override fun checkForAlerts(): rx.Completable {
        return rx.Completable.complete()
    }

    override fun processAlert(alert: Alert, fipsCode: String): rx.Completable {
        return rx.Completable.complete()
    }

}
