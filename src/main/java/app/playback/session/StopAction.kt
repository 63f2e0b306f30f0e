/*
 * Completes an Rx Subscriber once the session has stopped. When the internal state is already
 * STOPPED it completes at once. Otherwise it hands completion to a StoppedStateCallback and asks
 * the controller to stop.
 */
package app.playback.session

import app.core.logging.Logger2
import com.symerex.client.connect.core.log.event.EventConstants.LogLevel
import rx.Subscriber
import rx.functions.Action1

class StopAction<T: MediaSessionController>(val session: T): Action1<Any> {

    override fun call(t: Any) {
        // A non-Subscriber argument throws ClassCastException.
        val subscriber = t as Subscriber<*>
        if (session.stateManager.state == com.symerex.client.connect.core.media.session.State.STOPPED) {
            Logger2.getInstance().log("MediaSessionFactory", LogLevel.DEBUG, "session already stopped, call onCompleted")
            subscriber.onCompleted()
        } else {
            // postpone the onCompleted and wait for session state to change to stopped
            session.mediaController.registerCallback(StoppedStateCallback(this, subscriber))
            session.mediaController.transportControls.stop()
        }
    }
}
