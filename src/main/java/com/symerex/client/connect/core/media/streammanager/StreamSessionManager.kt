package com.symerex.client.connect.core.media.streammanager

import app.playback.stream.SymerexStreamSession
import app.playback.streaming.StreamSession.StreamSessionResult.StreamAllowed
import app.playback.streaming.StreamSession.StreamSessionResult.StreamDenied
import com.symerex.client.connect.core.media.session.authorization.AcquireStreamCallback
import media.init.PlaybackInfo
import rx.Completable
import rx.schedulers.Schedulers

/**
 * Acquires a stream session for a playback from the stream manager: the sessions offered are
 * started in turn, off the main thread, until one is allowed; the last denial is reported.
 */
class StreamSessionManager(val playbackInfo: PlaybackInfo) {
    /** The session the stream manager allowed, once acquired. */
    var activeSession: SymerexStreamSession? = null

    fun acquire(sessions: List<SymerexStreamSession>, callback: AcquireStreamCallback) {
        Completable.fromAction {
            var denied: StreamDenied? = null
            for (session in sessions) {
                when (val result = session.start(playbackInfo)) {
                    is StreamAllowed -> {
                        activeSession = session
                        callback.onAcquired(session)
                        return@fromAction
                    }
                    is StreamDenied -> denied = result
                    else -> {}
                }
            }
            callback.onDenied(denied ?: StreamDenied(0L, "No stream session available", ""))
        }.subscribeOn(Schedulers.io()).subscribe()
    }

    companion object {
        @JvmStatic
        fun enqueueSessionAcquire(
            playbackInfo: PlaybackInfo,
            sessions: List<SymerexStreamSession>,
            callback: AcquireStreamCallback
        ): StreamSessionManager {
            val manager = StreamSessionManager(playbackInfo)
            manager.acquire(sessions, callback)
            return manager
        }
    }
}
