/*
 * Maps a ChannelItem to its channelId string for Rx operators.
 */
package app.core.recordings.ui

import app.epg.guide.ChannelItem
import rx.functions.Func1

object ChannelIdMapper : Func1<ChannelItem, String> {
    override fun call(channelItem: ChannelItem) = channelItem.channelId
}
