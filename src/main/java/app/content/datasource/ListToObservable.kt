package app.content.datasource

import rx.functions.Func1
import rx.Observable

object ListToObservable : f {
    override fun call(o: Any?): Any? {
        // Turns the whole list into a stream that emits each element.
        return Observable.from(o as List<*>?)
    }
}
