package app.deeplink

import com.itv.tv.platform.R

/**
 * The deep-link URLs of the app's own screens.
 */
object PathHelper {
    /** The provider (Vid) selection screen. */
    @JvmStatic
    fun getSelteRo(): String = DeepLinks.getBaseUrl() + DeepLinks.getString(R.string.path_seltero)
}
