package app.core.recordings.ui

import app.core.recordings.SeriesRecordingRule
import app.epg.guide.ChannelItem
import com.symerex.client.connect.core.recording.seriesoptions.SeriesRecordingOptions
import h0.j0.f
import h0.k0.d.h

/**
 * Mapper which wraps filtered channel items in [SeriesRecordingOptions]
 *
 */
class SeriesOptionsMapper(
    val owner: RecordingChannelsLoader,
    val settings: SeriesRecordingRule
) : f<List<ChannelItem>, h<SeriesRecordingOptions>> {

    override fun call(channelItems: List<ChannelItem>): h<SeriesRecordingOptions> {
        val seriesId = owner.seriesId
        val channels = channelItems
            .map { it.channelData }
        // Channel data is taken in the incoming order, which is the order the dialog later lists
        // them in.
        val options = SeriesRecordingOptions(seriesId, channels, settings)

        // Wraps the options in h, the result type this mapper declares.
        return h(options)
    }

}
