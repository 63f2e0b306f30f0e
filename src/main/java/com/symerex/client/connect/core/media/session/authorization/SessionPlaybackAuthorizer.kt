/*
 * Turns the suspend call ContentUtils.authorizePlayback into an rx Single. The create block wraps
 * the call in a suspend lambda and starts it as a coroutine, and the coroutine's completion
 * continuation passes the outcome to the emitter. Nothing runs until the Single is subscribed.
 */
package com.symerex.client.connect.core.media.session.authorization

import android.app.Activity
import android.content.Context
import android.support.v4.media.session.MediaControllerCompat
import app.content.util.ContentUtils
import app.playback.model.PlaybackSession
import app.playback.session.auth.AuthorizedPlayback
import com.symerex.client.auth.AuthController
import media.init.PlaybackInfo
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine

/**
 * Authorizes a session's playback (device checks, then the stream session) as an rx Single, for
 * the session code that works with rx.
 */
object SessionPlaybackAuthorizer {
    @JvmStatic
    fun authorizePlaybackSingle(
        context: Context,
        activity: Activity?,
        authController: AuthController,
        playbackSession: PlaybackSession,
        playbackInfo: PlaybackInfo,
        tag: String?,
        mediaController: MediaControllerCompat?
    ): rx.Single<AuthorizedPlayback> = rx.Single.create { emitter ->
        val authorize: suspend () -> AuthorizedPlayback = {
            ContentUtils.authorizePlayback(context, activity, authController, playbackSession, playbackInfo, tag, mediaController)
        }
        // EmptyCoroutineContext has no dispatcher, so the coroutine begins on the subscribing
        // thread. It resumes on whatever thread the suspend call resumes on. A returned value goes
        // to onSuccess and a thrown one to onError.
        authorize.startCoroutine(Continuation(EmptyCoroutineContext) { result ->
            result.fold({ emitter.onSuccess(it) }, { emitter.onError(it) })
        })
    }
}
