/*
 * A callback that deletes cache files outside the configured exclusions, rebuilds dependencies
 * only when a core controller exists, then relaunches the activity via the handler.
 */
package com.symerex.client.connect.core.lmao

import android.app.Activity
import app.client.connect.shared.core.lmao.LmaoDeeplinkHandler
import app.guide.ui.ContentUtils
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.Constants

/**
     * Clean the cache and restart.
     */
    class LmaoDeeplinkHandlerLaunchAppWithNewServer1(
        private val handler: LmaoDeeplinkHandler,
        private val activity: Activity
        
    ) :() -> Unit {
        override fun invoke() {

            ContentUtils.deleteCacheFiles(activity.applicationContext, Constants.clearExclusions, true)
            // Without a core controller the rebuild is skipped, and only the relaunch follows.
            if(AppManager.coreController != null) {
                AppManager.initDependencies()
            }

            handler.relaunch(activity)

        }
    }
