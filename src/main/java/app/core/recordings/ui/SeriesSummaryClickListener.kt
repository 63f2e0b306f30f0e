package app.core.recordings.ui

import android.view.View
import com.symerex.client.connect.core.recording.RecordingManager
import rx.android.schedulers.AndroidSchedulers

/**
 * The clicks of the series recording summary, by the view clicked: 0 confirm (sends the rule),
 * 1 back (leaves without change), 2 episodes (new only or with reruns), 3 channels (the channel
 * choice), 4 extra time (the post-roll choice).
 */
class SeriesSummaryClickListener(
    private val kind: Int,
    private val summary: SeriesRecordingSummary,
    private val presenter: SeriesRecordingPresenter
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> confirm()
            1 -> presenter.finish(false, 0)
            2 -> {
                val rule = summary.model.options.newRule
                rule.allowReruns = !rule.allowReruns
                summary.refresh()
            }
            // The navigator's channel choice and post-roll choice screens.
            3 -> presenter.navigator.showProgress()
            4 -> presenter.navigator.goHome()
        }
    }

    private fun confirm() {
        val options = summary.model.options
        val rule = options.newRule
        presenter.actionPresenter.showLoading()
        if (rule.channelIds.isEmpty()) {
            // No channel left: the series is no longer recorded.
            presenter.recordingManager.cancelSeriesRecording(rule.seriesId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RecordingStoppedAction(presenter), ShowRecordingErrorAction<Throwable>(presenter))
        } else {
            RecordingManager.saveSeriesRule(rule)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ShowRecordingConfirmationAction(presenter), ShowRecordingErrorAction<Throwable>(presenter))
        }
    }
}
