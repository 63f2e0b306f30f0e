/*
 * On completion, passes true to the refresher's subject.
 */
package app.vending

class SubjectTrueAction(val refresher: RefreshStateSubject) : rx.functions.Action0 {

    override fun call() {
        refresher.subject.call(true)
    }
}
