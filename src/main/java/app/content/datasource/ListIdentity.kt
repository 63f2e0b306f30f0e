package app.content.datasource

import h0.j0.f

object ListIdentity : f {
    override fun call(o: Any?): Any? {
        // Passes the list through unchanged, only casting it.
        return o as List<*>?
    }
}
