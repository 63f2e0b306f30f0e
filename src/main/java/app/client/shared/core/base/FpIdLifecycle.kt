package app.client.shared.core.base

import app.alert2.BaseAlert
import app.core.logging.Logger2
import com.symerex.client.connect.core.CoreActivityDelegate
import com.symerex.client.connect.core.log.event.EventConstants.LogLevel
import rx.Subscriber

/**
 * Shows each alert the alert queue hands on in the delegate's activity, for as long as the activity
 * is subscribed.
 */
class FpIdLifecycle(private val delegate: CoreActivityDelegate) : Subscriber<BaseAlert>() {

    override fun onNext(alert: BaseAlert) {
        alert.show(delegate.activity)
    }

    override fun onCompleted() {
    }

    override fun onError(e: Throwable) {
        Logger2.getInstance().log("CoreActivityDelegate", LogLevel.ERROR, "Alert queue failed: $e")
    }
}
