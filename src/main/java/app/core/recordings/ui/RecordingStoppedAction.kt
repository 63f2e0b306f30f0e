/*
 * Reports that the chosen options leave nothing to record. It hides the progress view, builds a
 * message naming the series and the channels of the existing rule, shows it, and then finishes the
 * presenter. It reads the presenter's lateinit fields, so attach must have run first.
 */
package app.core.recordings.ui

import app.tvcontroller.StringUtils
import com.itv.tv.platform.R
import com.google.common.collect.ImmutableMap
import rx.functions.Action0

/**
 * Action that shows that the selected options resulted in no programs to be recorded.
 */
class RecordingStoppedAction(private val presenter: SeriesRecordingPresenter) :
        Action0 {
    override fun call() {

        presenter.actionPresenter.hideProgress()

        val seriesRecordingModel = presenter.seriesRecordingModel

        val recordingOptions = seriesRecordingModel.options

        val channelIds = recordingOptions.existingRule?.channelIds

        // Ids the lookup cannot resolve are dropped, and with no existing rule the list is empty.
        val channels = channelIds
                ?.mapNotNull { recordingOptions.channelLookup.getChannelData(it) }
                .orEmpty()

        val channelNames = channels.map { it.name }

        val seriesTitle = seriesRecordingModel.seriesName

        val text = presenter.actionPresenter.dictionary.replaceTokens(
                R.string.series_recording_stopped_text,
                ImmutableMap.of("{SERIES_TITLE}", seriesTitle, "{CHANNEL_LIST}",
                        StringUtils.join(channelNames)))
        presenter.actionPresenter.showMessage(text)

        // Asks for a refresh and reports result code 6.
        presenter.finish(true,
                6)
    }
}
