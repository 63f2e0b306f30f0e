/*
 * Turns an emitted list into an Observable that emits each element in order.
 */
package app.content.datasource

import rx.functions.Func1
import rx.Observable

object ListToObservable : Func1<Any?, Observable<*>> {
    override fun call(o: Any?): Observable<*> {
        return Observable.from(o as List<*>?)
    }
}
