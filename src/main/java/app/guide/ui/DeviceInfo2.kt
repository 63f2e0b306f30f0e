/*
 * Classifies the device once, at construction, as Fire TV, Android TV, tablet or mobile, and
 * derives display names and a user agent from it. The TV UI-mode check runs first, so a device in
 * television mode is never classed as a tablet, and the tablet case relies on a boolean resource.
 * The name getters choose a TV string only for the two TV types; tablets and phones share one
 * string.
 */
package app.guide.ui

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import com.itv.tv.platform.R
import com.symerex.client.connect.core.util.BuildKonfig
import com.symerex.client.connect.core.util.DeviceType

open class DeviceInfo2(private val context: Context) {
    /**
     * Computed once when the object is built; later UI-mode changes do not update it.
     */
    val deviceType: DeviceType = run {
        val modeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        if (modeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
            // Within TV mode, isAmazonDevice alone separates Fire TV from other Android TV
            // hardware.
            if (isAmazonDevice()) DeviceType.FIRE_TV else DeviceType.ANDROID_TV
        } else if (context.resources.getBoolean(R.bool.is_tablet)) {
            DeviceType.TABLET
        } else {
            DeviceType.MOBILE
        }
    }

    open fun getDeviceTypeName(): String {
        // Tablets and phones both get the plain device_type string here and in
        // getMediaDeviceTypeName.
        return context.getString(if (isTvDevice()) R.string.device_type_tv else R.string.device_type)
    }

    open fun getMediaDeviceTypeName() = context.getString(
            if (isTvDevice()) R.string.device_type_tv_media else R.string.device_type)

    open fun isTvDevice() = deviceType === DeviceType.ANDROID_TV || deviceType === DeviceType.FIRE_TV

    open fun getModelName() = Build.MODEL.toLowerCase()

    /**
     * Appends the app version to the system HTTP agent, giving "<agent> User/<version>".
     */
    open fun getUserAgent() = System.getProperty("http.agent") + " User/" + BuildKonfig.getVersion()

    /**
     * Needs an Amazon manufacturer, matched ignoring case, and a model that contains AFT or starts
     * with KF; an Amazon model matching neither counts as non-Amazon.
     */
    open fun isAmazonDevice(): Boolean = (Build.MANUFACTURER.equals("Amazon", ignoreCase = true) &&
            (Build.MODEL.contains("AFT") || Build.MODEL.startsWith("KF")))
}
