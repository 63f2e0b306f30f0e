package app.navigation

import android.app.Activity
import android.content.Intent
import app.deeplink.Navigator2

/**
 * Opens the app's screens by their deep-link URL from one activity.
 */
class AppNavigator(private val activity: Activity) {
    /**
     * Opens the screen of the URL with the given intent flags and extras; a positive request code
     * waits for a result.
     */
    fun navigate(url: String, flags: IntArray?, requestCode: Int, intent: Intent?) {
        Navigator2.openUrlWithIntent(activity, url, flags, requestCode, intent)
    }
}
