package app.analytics

import app.epg.guide.AssetHolder
import com.symerex.client.rest.data.ProgramData
import h0.j0.f
import h0.k0.d.h

object ProgramMapper : f<Any?, Any?> {
    /**
     * Wraps ProgramData in AssetHolder and then in h; any other input type throws
     * ClassCastException.
     */
    override fun call(`object`: Any?): Any {
        return (`object` as ProgramData).let { AssetHolder(it) }.let { h(it) }
    }
}
