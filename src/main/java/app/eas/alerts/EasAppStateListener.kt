/*
 * Ties the EAS controller to the app lifecycle. On entering the foreground, it drops old
 * subscriptions, registers the controller's login listener and subscribes to profile selection
 * status. Monitoring starts at once only if no profile must be chosen. On going to the background,
 * it stops monitoring and drops subscriptions.
 */
package app.eas.alerts

import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.mobile.eas.MobileEASController
import app.di.AppComponent2
import app.session.AppLifecycleListener

class EasAppStateListener(val controller: MobileEASController) : AppLifecycleListener {

    override fun onForeground(guid: Boolean, guidChanged: Boolean) {
        controller.clearSubscriptions()

        val dependencies = AppManager.dependencies as AppComponent2.ApiComponent
        val loginController = dependencies.loginController
        loginController.registerListener(controller.loginListener)

        controller.profileSelectionSubscription = controller.profileManager.profileSelectionStatusObservable.subscribe(controller.profileSelectionObserver)
        if (!controller.profileManager.isProfileSelectionNeeded) {
            controller.startMonitoring()
        }
    }

    override fun onBackground(hasActivities: Boolean) {
        controller.stopMonitoring()
        controller.clearSubscriptions()

    }
}
