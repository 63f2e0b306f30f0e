/*
 * Wraps an emitted ProgramData in an AssetHolder; input of any other type throws
 * ClassCastException.
 */
package app.analytics

import app.epg.guide.AssetHolder
import com.symerex.client.rest.data.ProgramData
import rx.functions.Func1
import rx.Single

object ProgramMapper : Func1<Any?, Any?> {
    override fun call(`object`: Any?): Any {
        return (`object` as ProgramData).let { AssetHolder(it) }
    }
}
