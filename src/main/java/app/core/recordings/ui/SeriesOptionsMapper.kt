/*
 * Turns a list of channel items into SeriesRecordingOptions for the owner's series id and the
 * given rule.
 */
package app.core.recordings.ui

import app.core.recordings.SeriesRecordingRule
import app.epg.guide.ChannelItem
import com.symerex.client.connect.core.recording.seriesoptions.SeriesRecordingOptions
import rx.functions.Func1
import rx.Single

/**
 * Mapper which wraps filtered channel items in [SeriesRecordingOptions]
 *
 */
class SeriesOptionsMapper(
    val owner: RecordingChannelsLoader,
    val settings: SeriesRecordingRule?
) : Func1<List<ChannelItem>, Single<SeriesRecordingOptions>> {

    override fun call(channelItems: List<ChannelItem>): Single<SeriesRecordingOptions> {
        // Read at call time, so it reflects the owner's current mSeriesId.
        val seriesId = owner.mSeriesId
        val channels = channelItems
            .map { it.data }
        val options = SeriesRecordingOptions(seriesId, channels, settings)

        // Returns an already completed Single, since no further loading is needed.
        return Single.just(options)
    }

}
