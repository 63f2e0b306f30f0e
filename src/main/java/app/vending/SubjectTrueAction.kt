package app.vending

class SubjectTrueAction(val refresher: RefreshStateSubject) : h0.j0.a {

    override fun call() {
        // Reports a finished refresh as true to the subject.
        refresher.subject.call(true)
    }
}
