/*
 * Reads app facts from an Android Context: the installed version name, plus the current
 * configuration locale in two string forms.
 */
package app.guide.ui

import android.content.Context
import android.content.pm.PackageManager
import java.util.Locale

open class AppInfo(val ctx: Context) : AppInfoProvider {
    /**
     * Re-read on each access, so a configuration change shows up in the next call.
     */
    private val locale: Locale
        get() {
            val configuration = ctx.resources.configuration
            return configuration.locale
        }

    /**
     * Returns an empty string when the package manager cannot find this app's own package.
     */
    override fun getVersionName() = try {
        ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName.trim()
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }

    /**
     * Locale.toString joins with an underscore, so en_GB becomes "en_gb".
     */
    override fun getLocaleString() = locale.toString().toLowerCase()

    /**
     * Joins with a hyphen instead, so en_GB gives "en-GB"; an empty country gives "en-".
     */
    override fun getLanguageTag() = "${locale.language}-${locale.country}"
}
