package app.playback.session.auth

import rx.functions.Action0
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/** Resumes the waiting authorization once every device check has passed. */
class AuthorizeCompletion(private val continuation: Continuation<Any?>) : Action0 {
    override fun call() {
        continuation.resume(null)
    }
}
