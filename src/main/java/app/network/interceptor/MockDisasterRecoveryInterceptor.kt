/*
 * Overwrites the x-symerex-opmode header on every response with 0 while normalOpMode is true and 1
 * otherwise. A reader of that header, such as DisasterRecoveryInterceptor, therefore sees the mode
 * chosen here instead of the server's value.
 */
package app.network.interceptor

import app.core.logging.Logger2
import app.flags.overrides.PrefOverrides
import com.itv.tv.platform.R
import com.symerex.client.connect.core.log.event.EventConstants
import okhttp3.Interceptor
import okhttp3.Response

class MockDisasterRecoveryInterceptor : Interceptor {

    private val togglePeriodMillis: Long
    private var normalOpMode: Boolean

    init {
        PrefOverrides.applyInt(R.string.pref_disaster_toggle_period)
        togglePeriodMillis = 60 * 1000L
        PrefOverrides.applyString(R.string.pref_disaster_mode)
        normalOpMode = true
        Logger2.getInstance().log(
                "MockDisasterRecoveryInterceptor",
                EventConstants.LogLevel.DEBUG,
                "Overrides initialized. Mode: null"
        )
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val opMode = if (normalOpMode) 0 else 1
        return chain.proceed(chain.request()).let {
            it.newBuilder().apply {
                // Removing the header before adding it leaves exactly one value, because addHeader
                // alone would keep any header the server sent.
                removeHeader("x-symerex-opmode")
                addHeader("x-symerex-opmode", "$opMode")
            }.build()
        }
    }
}
