/*
 * A callback that deletes cache files except the configured exclusions, rebuilds dependencies when
 * a core controller exists, then relaunches the activity through the handler.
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
            class LmaoDeeplinkHandlerClearCacheAndRestart2(
                private val handler: LmaoDeeplinkHandler,
                private val activity: Activity
            ) : () -> Unit {
                override fun invoke() {
                    ContentUtils.deleteCacheFiles(activity.applicationContext, Constants.clearExclusions, true)
                    if(AppManager.coreController != null) {
                        AppManager.initDependencies()
                    }

                    // This runs last, after the cache is cleared and any dependency rebuild is
                    // done.
                    handler.relaunch(activity)
                }
            }
