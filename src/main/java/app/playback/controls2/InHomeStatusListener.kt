/*
 * Copies each emission into inHomeStatus; anything but a non-null Boolean makes the cast throw.
 */
package app.playback.controls2

import rx.functions.Action1

class InHomeStatusListener<T> constructor(private val owner: HomeStatusViewModel) : Action1<Any?> {

    override fun call(t: Any?) {
        t as Boolean
        owner.inHomeStatus.value = t
    }
}
