package app.client.connect.shared.core.lmao

import android.app.Activity
import android.content.Intent

/**
 * Handles the debug companion's deep links; after a change that needs a fresh start (cache cleared,
 * new server) it relaunches the app.
 */
class LmaoDeeplinkHandler {
    /**
     * Starts the app's launcher activity as a new task, clearing the current one, and finishes the
     * given activity.
     */
    fun relaunch(activity: Activity) {
        val packageManager = activity.packageManager
        val intent = packageManager.getLaunchIntentForPackage(activity.packageName)
            ?: packageManager.getLeanbackLaunchIntentForPackage(activity.packageName)
            ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(intent)
        activity.finish()
    }
}
