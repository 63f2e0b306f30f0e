/*
 * Builds a Completable that fetches the remote logging configuration for this app and device and
 * hands the response to RemoteLogConfigSaver for storage. The request includes the stored partner
 * id when there is one.
 */
package app.logging.remote

import android.content.Context
import android.os.Build
import com.symerex.client.connect.core.log.remotelogging.RemoteLoggingManager
import com.symerex.client.rest.CoreAPI
import rx.Completable
import rx.functions.Func0
import rx.schedulers.Schedulers
import unnamed.RemoteLoggingLock

class RemoteLogConfigFetcher<R>(
        @JvmField val context: Context,
        @JvmField val api: CoreAPI,
        @JvmField val appId: String,
        @JvmField val appKey: String,
        platform: String,
        osVersion: String,
        deviceModel: String
) : Func0<Any?> {
    /**
     * The Completable is returned as Any? to fit Func0<Any?>, and no work starts until it is
     * subscribed.
     */
    override fun call(): Any? {
        // A null or empty stored partner id selects the request without a partner id.
        val partnerId = RemoteLoggingManager.loadPartnerId(context)
        // The lock is taken before the request and released by doAfterTerminate after toCompletable, and the work runs on the
        // io scheduler.
        return Completable.fromAction(RemoteLoggingLock.LOCK)
                .andThen(if (!partnerId.isNullOrEmpty()) api.getRemoteLoggingConfigWithPartnerId(appId, appKey, "android", Build.VERSION.RELEASE, Build.MODEL, partnerId) else api.getRemoteLoggingConfig(appId, appKey, "android", Build.VERSION.RELEASE, Build.MODEL))
                .doOnNext(RemoteLogConfigSaver)
                .toCompletable()
                .doAfterTerminate(RemoteLoggingLock.UNLOCK)
                .subscribeOn(Schedulers.io())
    }
}
