package app.clientconfig

import com.symerex.client.connect.core.util.clientconfig.ClientConfig
import h0.j0.b

internal class ConfigErrorAction(private val callback: ClientConfig.Callback?) : b<Any?> {
    override fun call(throwable: Any?) {
        // The cast assumes the error channel only ever delivers Throwable; any other type throws
        // ClassCastException here.
        callback?.onError(throwable as Throwable)
    }
}
