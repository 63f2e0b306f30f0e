package app.playback.session.auth

import rx.functions.Action1
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

/** Ends the waiting authorization with the first device check's failure. */
class AuthorizeError(private val continuation: Continuation<Any?>) : Action1<Throwable> {
    override fun call(error: Throwable) {
        continuation.resumeWithException(error)
    }
}
