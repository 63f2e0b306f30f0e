package app.core.recordings.ui

import java.util.concurrent.Callable
import rx.Observable

/**
 * Loads channel options for a series recording, including channels with recordings set and channels
 * that are eligible to start a series recording.
 */
internal class RecordingChannelsLoader(
        val loader: RecordableChannelSource,
        val mSeriesId: String) : Callable<Any> {

    override fun call(): Any {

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
                .distinct(MergedChannelFunction())
                .toList().toSingle()
                .map(ChannelListFunction(this))
                .flatMap(ExistingRuleFunction(this, mExistingRule))
    }
}
