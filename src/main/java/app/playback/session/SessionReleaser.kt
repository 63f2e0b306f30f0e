/*
 * Tears down a playback session and detaches it from the global player registry. The teardown runs
 * once per session, guarded by the session's released flag. After that, every call to release()
 * removes the session from Player2's session list, logs the new size and notifies each Player2
 * listener with onSessionRemoved.
 */
package app.playback.session

import app.core.logging.Logger2
import com.symerex.client.connect.core.log.event.EventConstants.LogLevel

class SessionReleaser<out T : MediaSessionController>(@JvmField val session: T) : PlayerSessionHolder {

    override fun getSession() = session

    override fun release() {
        // The flag is set before any teardown step, so a second release() skips straight to the
        // registry removal and listener notification below.
        if (!session.released) {
            session.also {
                it.released = true
                it.blackoutChecker.stopBlackout()
                com.symerex.talsara.MobiTalsaRaProvider.getInstance().release(it.mediaSession.sessionToken)
                it.mediaController.unregisterCallback(it.blackoutChecker.mediaCallback)
                it.authorizeSubscription?.also {
                    it.unsubscribe()
                    // Inside this block `it` is the subscription, so the session field is cleared
                    // through `session`.
                    session.authorizeSubscription = null
                }
                // subscribe() only starts the release; this method does not wait for it to finish.
                it.player?.also { player -> it.releasePlayer(player).subscribe() }
                it.listeners.clear() // unregister every listener, sessions are going away
                it.mediaSession.also { it.release(); it.setCallback(null) }
                it.layoutHolder = null
                it.stateManager.setState(com.symerex.client.connect.core.media.session.State.STOPPED)
            }
        }
        // This runs on every call, even when the session was already released, so listeners can
        // get onSessionRemoved more than once for the same session.
        Player2.getInstance().also { p ->
            p.sessions.remove(session)
            Logger2.getInstance().log("MediaSessionFactory", LogLevel.DEBUG, "session $session removed, type ${session.mediaSessionType}. Now size= ${p.sessions.size}")
            p.listeners.forEach {
                it.onSessionRemoved(session)
            }
        }
    }
}
