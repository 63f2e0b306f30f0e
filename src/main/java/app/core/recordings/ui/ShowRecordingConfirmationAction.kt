/*
 * Confirms a saved series rule. It hides progress, chooses one of four dictionary strings, fills
 * in its tokens, shows the message, and finishes with a refresh and result code 5. All data comes
 * from the model set in attach.
 */
package app.core.recordings.ui

import com.itv.tv.platform.R
import com.google.common.collect.ImmutableMap
import rx.functions.Action0

/**
 * Shows a confirmation when a recording has been successfully saved to the service.
 */
class ShowRecordingConfirmationAction(private val presenter: SeriesRecordingPresenter)
    : Action0 {
    override fun call() {

        presenter.actionPresenter.hideProgress()

        val seriesRecordingModel = presenter.seriesRecordingModel

        val recordingOptions = seriesRecordingModel.options

        val modifiedExtended = recordingOptions.isModified()
        val existingRule = recordingOptions.existingRule
        val newOptions = recordingOptions.newRule

        // The extension message is used only when an existing rule is being modified and its
        // post-roll has changed to a non-zero value. New rules, unchanged post-rolls and a
        // post-roll of zero all fall through to the plain confirmation.
        val text = if (modifiedExtended &&
                existingRule != null &&
                newOptions.postRoll != existingRule.postRoll &&
                newOptions.postRoll != 0) {
            val extendedOptions = seriesRecordingModel.options
            // allowReruns chooses between the all-episodes wording and the new-only wording.
            val messageId = if (extendedOptions.newRule.allowReruns) {
                R.string.extend_series_postroll_message
            } else {
                R.string.extend_new_only_series_postroll_message
            }
            // The post-roll is divided by 60 with integer division, so 150 gives "2".
            presenter.actionPresenter.dictionary.replaceTokens(messageId, ImmutableMap.of(
                    "{SERIES_TITLE}", seriesRecordingModel.seriesName,
                    "{CHANNEL_LIST}", extendedOptions.channelNames(),
                    "{EXTENSION_VALUE}", (extendedOptions.newRule.postRoll/60).toString()
            ))
        } else {
            val confirmedOptions = seriesRecordingModel.options
            val messageId = if (confirmedOptions.newRule.allowReruns) {
                R.string.series_recording_confirmation
            } else {
                R.string.series_recording_new_only_confirmation
            }
            // These strings use the {CHANNEL_NAME} token rather than {CHANNEL_LIST}.
            presenter.actionPresenter.dictionary.replaceTokens(messageId, ImmutableMap.of(
                    "{SERIES_TITLE}", seriesRecordingModel.seriesName,
                    "{CHANNEL_NAME}", confirmedOptions.channelNames()
            ))
        }

        presenter.actionPresenter.showMessage(text)
        presenter.finish(true,
                5)
    }
}
