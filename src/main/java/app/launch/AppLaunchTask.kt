package app.launch

import app.di.AppComponent2
import android.content.Context
import app.core.logging.Logger2
import app.di.AppComponent2.ApiComponent
import app.launch.tasks.StartupTask
import app.tvcontroller.StringUtils
import com.symerex.client.auth.AuthController
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.log.event.applifecycle.AppLaunchEvent

/**
 * Runs on every launch because isCompleted always reports false, so the launch event is sent each
 * time.
 */
class AppLaunchTask(context: Context, private val authController: AuthController, private val mobiLog: Logger2) : StartupTask(context) {

    override fun isCompleted(): Boolean {
        return false
    }

    override fun execute() {
        // Logging must be initialized before the account ID and event are written to it.
        if (!mobiLog.initialized) {
            mobiLog.initialize(context, authController)
        }
        val accountManager = (AppManager.dependencies as AppComponent2.ApiComponent).getProfileManager()
        val accountID = accountManager.getActiveProfileAccountId()
        // A blank or missing account ID is recorded as "NA" rather than left empty.
        Logger2.getInstance().logContext.userInfo.UserAccountID = if (StringUtils.isBlank(accountID)) {
            "NA"
        } else {
            accountID
        }

        val appLaunchEvent = AppLaunchEvent()
        mobiLog.eventBus.events.onNext(appLaunchEvent)

        mobiLog.appLaunchInfo.AppLaunchDurationSecs = ""

        // Signals the executor's latch; without this call the sequence would block forever.
        taskComplete()
    }
}
