/*
 * RxJava success action that receives advertising ID info and keeps the AppInfo it was built with.
 */
package app.guide.ui

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import rx.functions.Action1

class AdvertisingIdSubscriber(
        private val appInfo: AppInfo
) : Action1<AdvertisingIdClient.Info> {
    override fun call(advertisingIdInfo: AdvertisingIdClient.Info) {
    }
}
