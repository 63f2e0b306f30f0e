/*
 * Joins search hits with channels by matching each hit's ref_id to a channel id, and turns each
 * matched channel into a content item, in hit order.
 */
package app.content.datasource

import app.content.util.ContentUtils
import app.epg.guide.ChannelItem
import app.tvcontroller.StringUtils
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.rest.data.SearchHit
import rx.functions.Func2

object SearchHitContentJoiner : Func2<Any?, Any?, Any?> {
    override fun call(o: Any?, o1: Any?): Any? {
        val searchHits = o as List<SearchHit>?
        val channels = o1 as List<ChannelItem>?
        return if (StringUtils.isEmpty(searchHits)) {
            // The channel list is not read when StringUtils.isEmpty reports no hits.
            emptyList<ContentData>()
        } else {
            // Hits without a matching channel are skipped.
            searchHits!!.mapNotNull { hit ->
                channels!!.firstOrNull { it.channelId == hit.ref_id }?.run {
                    ContentUtils.fromChannel(this)
                }
            }
        }
    }
}
