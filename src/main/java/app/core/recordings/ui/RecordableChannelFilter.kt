package app.core.recordings.ui

import app.epg.guide.ChannelItem
import app.tvcontroller.StringUtils
import com.symerex.client.connect.core.epg.EpgDmaManager
import rx.Observable
import rx.functions.Func1

/**
 * Takes a list of channel guids and maps those to an observable returning {@link ChannelItem}s
 * that are recordable.
 */
class RecordableChannelFilter(private val loader: RecordableChannelSource) :
        Func1<List<String>, Observable<ChannelItem>> {

    override fun call(channels: List<String>): Observable<ChannelItem> {

        // An empty list skips the EPG lookups and emits nothing.
        val channelItems = if (StringUtils.isNotEmpty(channels)) {
            // Ids unknown to the home lineup are dropped, and then channels with recording
            // disabled are dropped.
            channels.mapNotNull { loader.epgDataLoader.getChannelWithMode(
                    it, EpgDmaManager.EpgDmaMode.HomeLineUp)
            }.filter { it.data.is_recording_enabled }
        } else {
            emptyList()
        }

        return Observable.from(channelItems)
    }
}
