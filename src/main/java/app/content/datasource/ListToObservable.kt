package app.content.datasource

import h0.j0.f
import h0.u_2

object ListToObservable : f {
    override fun call(o: Any?): Any? {
        // Turns the whole list into a stream that emits each element.
        return u_2.y(o as List<*>?)
    }
}
