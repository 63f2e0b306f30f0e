/*
 * On any error, passes false to the refresher's subject, ignoring the throwable.
 */
package app.vending

class SubjectFalseAction<T>(val refresher: RefreshStateSubject) : rx.functions.Action1<Throwable> {

    override fun call(throwable: Throwable?) {
        refresher.subject.call(false)
    }
}
