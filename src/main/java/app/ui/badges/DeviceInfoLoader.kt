/*
 * Builds the device information list. populate sets the list's layout manager and divider, then
 * gathers label/value rows for the app and reference versions, media engine version, profile and
 * account ids, device id, product name and home region. Finally it attaches a DeviceInfoAdapter
 * over them. Labels come from the settings text store taken from AppManager.dependencies, and each
 * call replaces infoItems and the adapter.
 */
package app.ui.badges

import android.app.Activity
import android.content.pm.PackageManager
import android.provider.Settings
import app.guide.ui.ContentUtils
import app.core.logging.Logger2
import app.di.AppComponent2.ApiComponent
import app.flags.overrides.PrefOverrides
import app.playback.overlay.DeviceInfoViewHolder
import com.itv.tv.platform.R
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.log.event.EventConstants
import com.symerex.client.connect.core.presenters.DeviceInfoLayoutManager
import com.symerex.client.connect.core.util.BuildKonfig
import kotlin.Pair
import androidx.recyclerview.widget.DividerItemDecoration

class DeviceInfoLoader {

    /**
     * Resolved when the loader is constructed. AppManager.dependencies must be an ApiComponent,
     * otherwise construction fails with ClassCastException.
     */
    val resources = (AppManager.dependencies as ApiComponent).getSettings()

    /**
     * Null until populate runs. The adapter keeps this same list instance rather than a copy.
     */
    var infoItems: MutableList<Pair<String, String>>? = null
    internal var adapter: DeviceInfoAdapter? = null

    /**
     * e.g. 'a' and 'b' give 'a / b'.
     */
    fun joinVersion(appVer: String, refVer: String): String = "$appVer / $refVer"

    fun populate(vh: DeviceInfoViewHolder, activity: Activity) {
        // The header text is set only when the config flag is on; otherwise the layout's own text
        // stays.
        if(AppManager.isConfigFlagSet()) {
            vh.headerView.text = resources.getText(R.string.device_info)
        }
        vh.recyclerView.layoutManager = DeviceInfoLayoutManager(activity)
        // 1 is DividerItemDecoration.VERTICAL.
        vh.recyclerView.addItemDecoration(DividerItemDecoration(activity, 1))
        infoItems = ArrayList()
        
        val ipManager = (AppManager.dependencies as ApiComponent).getIpChecker()
        val profileManager = (AppManager.dependencies as ApiComponent).getProfileManager()
        val printProductName = (AppManager.dependencies as ApiComponent).getSharedStore().getText(R.string.app_name)

        // If the package is not found, the error is logged and an empty version string goes into
        // the comparison below.
        val versionName = try {
            activity.packageManager.getPackageInfo(activity.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            Logger2.getInstance().log(ContentUtils.TAG, EventConstants.LogLevel.ERROR, e.message)
            ""
        }
        val appVersionString = versionName.trim()
        // When the app version equals the reference version, ignoring case, one app-version row is
        // shown; otherwise a combined row is built with joinVersion.
        if(appVersionString.equals(BuildKonfig.refVersion, true)) {
            infoItems?.add(Pair(resources.getText(R.string.app_version), appVersionString))
        }else{
            val version = joinVersion(appVersionString, BuildKonfig.refVersion)
            infoItems?.add(Pair(resources.getText(R.string.app_and_ref_version), version))
        }

        val engineVersion = "2.12.1"

        infoItems?.add(Pair(resources.getText(R.string.media_engine_version), engineVersion))
        infoItems?.add(Pair(resources.getText(R.string.user_id), profileManager.getActiveProfileId()))
        infoItems?.add(Pair(resources.getText(R.string.device_id), Settings.Secure.getString(activity.contentResolver, Settings.Secure.ANDROID_ID)))
        infoItems?.add(Pair(resources.getText(R.string.product_name), printProductName))
        infoItems?.add(Pair(resources.getText(R.string.account_ID), profileManager.getActiveProfileAccountId()))
        
        // Runs before the region row is read, so the region is fetched after the location check.
        PrefOverrides.LocationOverrides.applyDynamicLocationCheck()
        infoItems?.add(Pair(resources.getText(R.string.home_dma), profileManager.getActiveProfileRegion()))
        // The adapter is created after all rows are added, so it starts with the full list.
        adapter = DeviceInfoAdapter(activity, infoItems)
        vh.recyclerView.setAdapter(adapter)
    }
}
