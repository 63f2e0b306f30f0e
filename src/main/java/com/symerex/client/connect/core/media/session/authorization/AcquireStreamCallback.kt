package com.symerex.client.connect.core.media.session.authorization

import android.support.v4.media.session.MediaControllerCompat
import app.playback.session.auth.AuthorizedPlayback
import app.playback.stream.SymerexStreamSession
import app.playback.streaming.StreamSession.StreamSessionResult.StreamDenied
import com.symerex.client.connect.core.media.streammanager.StreamSessionManager
import com.symerex.client.connect.core.ui.alert.ErrorType
import com.symerex.client.connect.core.ui.alert.SimpleException
import media.init.PlaybackInfo
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.jvm.internal.Ref

/**
 * Resumes a playback authorization when the stream manager answers: with the acquired session,
 * or with the denial as an error.
 */
class AcquireStreamCallback(
    private val continuation: Continuation<AuthorizedPlayback>,
    private val sessionManager: Ref.ObjectRef<StreamSessionManager?>,
    val playbackInfo: PlaybackInfo,
    private val streamSession: Ref.ObjectRef<SymerexStreamSession>,
    val mediaController: MediaControllerCompat?
) {
    fun onAcquired(session: SymerexStreamSession) {
        streamSession.element = session
        continuation.resume(AuthorizedPlayback(session, sessionManager.element, 0))
    }

    fun onDenied(denied: StreamDenied) {
        continuation.resumeWithException(
            SimpleException(ErrorType.AUTHENTICATION_ERROR, "Stream denied (" + denied.errorType + "): " + denied.reason)
        )
    }
}
