/*
 * Callable that looks up the advertising ID info using the Context held by the given AppInfo, so
 * the lookup can run off the main thread.
 */
package app.guide.ui

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.util.concurrent.Callable

class AdvertisingIdCallable(
        private val appInfo: AppInfo
) : Callable<AdvertisingIdClient.Info> {
    override fun call(): AdvertisingIdClient.Info {
        return AdvertisingIdClient.getAdvertisingIdInfo(appInfo.ctx)
    }
}
