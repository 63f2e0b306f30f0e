package app.playback.session.auth

import app.playback.stream.SymerexStreamSession
import com.symerex.client.connect.core.media.streammanager.StreamSessionManager

/**
 * The outcome of authorizing a playback: the stream session acquired (null when none was
 * needed), the manager that holds it, and the result code (0 acquired, 3 no session needed).
 */
class AuthorizedPlayback(
    val streamSession: SymerexStreamSession?,
    val sessionManager: StreamSessionManager?,
    val code: Int
)
