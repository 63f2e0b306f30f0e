/*
 * Hands an error from the config load stream to the callback's onError, or drops it without a
 * callback.
 */
package app.clientconfig

import com.symerex.client.connect.core.util.clientconfig.ClientConfig
import rx.functions.Action1

internal class ConfigErrorAction(private val callback: ClientConfig.Callback?) : Action1<Throwable> {
    override fun call(throwable: Throwable) {
        callback?.onError(throwable as Throwable)
    }
}
