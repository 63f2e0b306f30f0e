package com.symerex.client.connect.core.media.session.authorization

import android.support.v4.media.session.MediaControllerCompat
import app.playback.session.auth.AuthorizedPlayback
import app.playback.stream.SymerexStreamSession
import app.playback.streaming.StreamSession.StreamSessionResult.StreamAllowed
import app.playback.streaming.StreamSession.StreamSessionResult.StreamDenied
import com.symerex.client.connect.core.media.authorization.PlaybackException
import com.symerex.client.connect.core.media.streammanager.StreamSessionManager
import media.init.PlaybackInfo
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.jvm.internal.Ref

/**
 * Ends a playback authorization when the stream session is acquired (the playback is authorized
 * with it) or denied (the authorization fails with the service's reason). A denial after that,
 * from a heartbeat, stops the playback.
 */
class AcquireStreamCallback(
    private val continuation: Continuation<AuthorizedPlayback>,
    private val sessionManager: Ref.ObjectRef<StreamSessionManager?>,
    private val playbackInfo: PlaybackInfo,
    private val streamSession: Ref.ObjectRef<SymerexStreamSession>,
    private val mediaController: MediaControllerCompat?
) : StreamSessionManager.Callback {
    private var resumed = false

    override fun onStreamAllowed(manager: StreamSessionManager, result: StreamAllowed) {
        sessionManager.element = manager
        if (!resumed) {
            resumed = true
            continuation.resume(AuthorizedPlayback(manager, playbackInfo.streamUrl, 0))
        }
    }

    override fun onStreamDenied(manager: StreamSessionManager, result: StreamDenied) {
        val error = PlaybackException(
            PlaybackException.STREAM_DENIED, result.reason, result.errorType, result.details)
        if (!resumed) {
            resumed = true
            continuation.resumeWithException(error)
        } else {
            // The slot was taken away while playing.
            mediaController?.transportControls?.stop()
        }
    }
}
