package app.vending

class SubjectFalseAction<T>(val refresher: RefreshStateSubject) : h0.j0.b<Throwable> {

    override fun call(throwable: Throwable?) {
        // Any failure is reported as false; the throwable itself is dropped.
        refresher.subject.call(false)
    }
}
