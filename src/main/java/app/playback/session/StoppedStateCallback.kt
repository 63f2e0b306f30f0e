/*
 * Waits for a stop started by StopAction to finish. On each playback-state change it ignores the
 * Android state value and checks the session's internal State. Once that is STOPPED, it
 * unregisters itself and completes the subscriber.
 */
package app.playback.session

import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import app.core.logging.Logger2
import com.symerex.client.connect.core.log.event.EventConstants.LogLevel
import rx.Subscriber

class StoppedStateCallback (val stopAction: StopAction<*>, val subscriber: Subscriber<*>) : MediaControllerCompat.Callback() {

    override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
        Logger2.getInstance().log("MediaSessionFactory", LogLevel.DEBUG, "playback state changed, android session state == {}, internal session state == {}", state?.state, stopAction.session.stateManager.state.name)
        if (stopAction.session.stateManager.state == com.symerex.client.connect.core.media.session.State.STOPPED) {
            Logger2.getInstance().log("MediaSessionFactory", LogLevel.DEBUG, "session in stopped state, call onCompleted")
            // Unregistering before onCompleted ensures later state callbacks cannot complete the
            // same subscriber again.
            stopAction.session.mediaController.unregisterCallback(this)
            subscriber.onCompleted()
        }
    }
}
