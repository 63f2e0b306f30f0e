/*
 * Keeps only purchased channel items, failing with a distinct SimpleException for an empty input
 * and for an input with nothing purchased.
 */
package app.core.recordings.ui

import app.epg.guide.ChannelItem
import app.guide.ui.ContentUtils
import com.symerex.client.connect.core.ui.alert.ErrorType
import com.symerex.client.connect.core.ui.alert.SimpleException
import rx.functions.Func1

/**
 * Mapper which filters a list of [ChannelItem]s to include only those the user is subscribed to.
 *
 */
class SubscribedChannelsFilter(val owner: RecordingChannelsLoader) : Func1<List<ChannelItem>, List<ChannelItem>> {

    override fun call(channelItems: List<ChannelItem>): List<ChannelItem> {
        // Checked first, so an empty list reports channels not found rather than subscription
        // required.
        if (channelItems.isEmpty()) {
            throw SimpleException(ErrorType.CHANNELS_NOT_FOUND_ERROR)
        }

        // Null entries are skipped, and the remaining items keep their order.
        val purched = channelItems.filter { it != null && ContentUtils.isPurchased(it) }

        if (purched.isEmpty()) {
            throw SimpleException(ErrorType.SUBSCRIPTION_REQUIRED_ERROR)
        }
        return purched
    }
}
