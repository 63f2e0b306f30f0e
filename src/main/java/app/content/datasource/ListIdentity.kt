/*
 * Passes a value through unchanged, only cast to a nullable list.
 */
package app.content.datasource

import rx.functions.Func1

object ListIdentity : Func1<Any?, Any?> {
    override fun call(o: Any?): Any? {
        return o as List<*>?
    }
}
