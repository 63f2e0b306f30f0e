package app.recording.seasons

import rx.functions.Action1

/** Takes the items of a request whose results are read from the request itself. */
object OnNextAction : Action1<Any?> {
    override fun call(item: Any?) {
    }
}
