/*
 * Casts the received value to Throwable, logs its message at error level under the presenter tag,
 * then passes it to the presenter view's onFailure.
 */
package app.recording

import app.core.logging.Logger2
import com.symerex.client.connect.core.log.event.EventConstants.LogLevel
import rx.functions.Action1

class ErrorLogAction(private val presenter: RecordingListPresenter) : Action1<Any?> {

    override fun call(errorObj: Any?) {
        val error = errorObj as Throwable
        Logger2.getInstance().log(PresenterLogTag.TAG, LogLevel.ERROR, error.message)
        presenter.view.onFailure(error)
    }
}
