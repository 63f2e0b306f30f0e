package app.core.recordings.ui

import com.symerex.client.connect.core.recording.seriesoptions.SeriesRecordingOptions
import java.util.concurrent.Callable
import rx.Observable
import rx.Single

/**
 * Loads channel options for a series recording, including channels with recordings set and channels
 * that are eligible to start a series recording.
 */
class RecordingChannelsLoader(
        val loader: RecordableChannelSource,
        val mSeriesId: String) : Callable<Single<SeriesRecordingOptions>> {

    override fun call(): Single<SeriesRecordingOptions> {

        val mExistingRule = loader.recordingManager.getSeriesRule(mSeriesId)

        // With no existing rule the list is empty, so the filter below yields no channels rather
        // than failing.
        val mExistingChannels = mExistingRule?.channelIds?.toList()
                .orEmpty()

        // Channels found by the search for this series; merged below with channels of the existing
        // rule.
        val mRecordableChannels = loader.loadRecordableChannels(mSeriesId)

        // Channels of the existing rule that are still recordable
        val mExistingRecordableChannels = Observable.just(mExistingChannels)
                .flatMap(RecordableChannelFilter(loader))

        // Both sources emit channel items, so a channel from the rule still appears even when the
        // search does not return it.
        return Observable.merge(mRecordableChannels, mExistingRecordableChannels)
                .distinct(ChannelIdMapper)
                .toList().toSingle()
                .map(SubscribedChannelsFilter(this))
                .flatMap(SeriesOptionsMapper(this, mExistingRule))
    }
}
