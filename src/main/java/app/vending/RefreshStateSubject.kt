package app.vending

import rx.functions.Action1

/**
 * Something that is told whether its refresh ended well (true) or failed (false).
 */
interface RefreshStateSubject {
    val subject: Action1<Boolean>
}
