package app.core.recordings.ui

import app.epg.guide.ChannelItem
import h0.j0.f

object ChannelIdMapper : f<ChannelItem, String> {
    /**
     * Reduces a channel item to its channel id.
     */
    override fun call(channelItem: ChannelItem) = channelItem.channelId
}
