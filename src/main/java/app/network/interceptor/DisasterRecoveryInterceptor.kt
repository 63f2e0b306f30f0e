/*
 * Checks each response for the x-symerex-opmode header. When the header is present, it logs the
 * value and pushes it as an integer to the ProfileRecoveryWatcher selections stream; the response
 * is returned unchanged either way.
 */
package app.network.interceptor

import app.core.logging.Logger2
import app.recovery.ProfileRecoveryWatcher
import com.symerex.client.connect.core.log.event.EventConstants
import okhttp3.Interceptor
import okhttp3.Response

class DisasterRecoveryInterceptor(private val disasterRecoveryManager: ProfileRecoveryWatcher) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val opMode = response.header("x-symerex-opmode")
        if (opMode != null) {
            Logger2.getInstance().log(
                    "DisasterRecoveryInterceptor",
                    EventConstants.LogLevel.DEBUG,
                    "Header value for disaster recovery $opMode"
            )
            // toInt() throws NumberFormatException for a non-numeric header value, and that
            // exception leaves the interceptor.
            val enabled = opMode.toInt()
            disasterRecoveryManager.selections.onNext(enabled)
        }
        return response
    }
}
