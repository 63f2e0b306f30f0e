/*
 * Shared Rx error handler that logs a failed movie recording fetch at error level under the
 * ManageRecordings tag, including the throwable's text.
 */
package app.recording

import com.symerex.client.connect.core.log.event.EventConstants

import app.core.logging.Logger2

import rx.functions.Action1

object RecordingErrorLogger : Action1<Throwable> {
    override fun call(t: Throwable?) {
        Logger2.getInstance().log("ManageRecordings", EventConstants.LogLevel.ERROR, "Error occured while fetching movie recording: $t")
    }
}
