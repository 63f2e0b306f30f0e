/*
 * Narrows the channel list loaded by ChannelRepository to channels with play rights. When the
 * user's filter is on, it also keeps only channels whose derived content is entitled. The filter
 * setting is read on each loadAllChannels call, so a change takes effect on the next load.
 * Filtering runs on the loaded list once loading emits its result.
 */
package app.epg.guide

import app.content.util.ContentUtils
import app.core.logging.Logger2
import app.guide.ui.ContentUtils as EntitlementUtils
import app.vending.offers.EntitlementChecker
import com.symerex.client.connect.core.epg.EpgDmaManager
import com.symerex.client.connect.core.log.event.EventConstants
import com.symerex.client.vending.VendingManager
import rx.Single
import rx.functions.Func1

/**
 * Loads all [ChannelPrograms] entries and applies the subscribed-only filter selected by the user.
 */
internal class FilteredChannelLoader(epgConfig: EpgConfig, epgDataLoader: ChannelProvider, private val filterSettings: LiveFilterManager, epgDmaManager: EpgDmaManager) : ChannelRepository(epgConfig, epgDataLoader, epgDmaManager) {

    override fun loadAllChannels(): Single<List<ChannelPrograms>> {
        VendingManager.getInstance()
        // Captured once per load; the filter object keeps this value for the whole mapping.
        val subscribedOnly = filterSettings.filtersEnabled
        dmaManager.isDmaSupported
        val channelLoadObservable = super.loadAllChannels().toObservable()
        return channelLoadObservable
                .map(SubscribedOnlyFilter(subscribedOnly))
                .toSingle()
    }

    private class SubscribedOnlyFilter(private val subscribedOnly: Boolean) : Func1<List<ChannelPrograms>,
            List<ChannelPrograms>> {

        override fun call(channelList: List<ChannelPrograms>): List<ChannelPrograms> {
            Logger2.getInstance().log(EpgManager.TAG, EventConstants.LogLevel.DEBUG, "Subscribed Only filter: " + subscribedOnly)
            // Builds a new list in the input's order and leaves the input list unchanged.
            val res = ArrayList<ChannelPrograms>()
            for (entry in channelList) {
                val channel = entry.channel
                // Required whatever the filter setting: a channel without play rights is always
                // dropped.
                val isEntitledToChannel = EntitlementUtils.isEntitled("play", channel.drmRights)
                val content = ContentUtils.fromChannel(channel)
                // True when the filter is off, or when the content built from the channel is
                // entitled.
                val passesFilter = !(subscribedOnly
                                && !EntitlementChecker.isEntitled(content))
                if (isEntitledToChannel && passesFilter) {
                    res.add(entry)
                }
            }
            return res
        }
    }
}
