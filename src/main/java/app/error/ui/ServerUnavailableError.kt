/*
 * Preconfigures a non-cancelable generic ErrorAlert with the server-not-available title and
 * message, keeping the given throwable as its cause.
 */
package app.error.ui

import app.alert2.ErrorAlert
import com.itv.tv.platform.R
import com.symerex.client.connect.core.ui.alert.ErrorType

class ServerUnavailableError(throwable: Throwable) : ErrorAlert.Builder(ErrorType.GENERIC_ERROR) {
    init {
        titleId = R.string.server_not_available_title
        messageId = R.string.server_not_available_message
        analyticsCategory = "NONE"
        setCancelable(false)
        cause = throwable
    }
}
