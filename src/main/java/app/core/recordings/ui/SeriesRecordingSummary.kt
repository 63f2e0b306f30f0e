/*
 * Fills a series recording view with a title and three option summaries: episodes, channels and
 * stop time. bind stores the view, loader and presenter and attaches SeriesSummaryClickListener
 * instances with distinct codes to five views. refresh then reads the loader's options and must
 * run only after bind, since those properties are lateinit.
 */
package app.core.recordings.ui

import app.di.AppComponent2
import app.core.recordings.SeriesOptionsLoader
import com.itv.tv.platform.R
import com.symerex.client.connect.core.AppManager

class SeriesRecordingSummary {
    val dictionary = (AppManager.dependencies as AppComponent2.ApiComponent).sharedStore

    lateinit var view: SeriesRecordingView
    lateinit var model: SeriesOptionsLoader
    lateinit var presenter: SeriesRecordingPresenter

    val tablet = AppManager.isConfigFlagSet()

    fun bind(view: SeriesRecordingView, model: SeriesOptionsLoader, presenter: SeriesRecordingPresenter) {
        this.view = view
        this.model = model
        this.presenter = presenter

        view.errorView.setOnClickListener(SeriesSummaryClickListener(0, this, presenter))
        view.backButton?.setOnClickListener(SeriesSummaryClickListener(1, this, presenter))
        view.contentView.setOnClickListener(SeriesSummaryClickListener(2, this, presenter))
        view.confirmButton.setOnClickListener(SeriesSummaryClickListener(3, this, presenter))
        view.progressView.setOnClickListener(SeriesSummaryClickListener(4, this, presenter))

        // When the AppManager config flag is set, moving focus down from the progress view lands
        // on the error view.
        if (tablet)
            view.progressView.nextFocusDownId = view.errorView.id
    }

    fun refresh() {
        val options = model.options
        val rules = options.rule

        val title = "${model.seriesName} ${dictionary.getString(R.string.record_options_text)}"
        view.setTitle(title)

        val newOrReruns = dictionary.getString(if (rules.allowReruns) R.string.new_and_rerun else R.string.new_only)
        val text2 = "${dictionary.getString(R.string.recording_option_episodes)} $newOrReruns"
        view.showError(newOrReruns, text2)
        // Channel selection status
        val channelOptions = options.channelSelection
        // Building the model drops selected ids that have no available channel, so stale ids do
        // not count toward the selection.
        val channelSelection = ChannelSelectionModel(channelOptions.availableChannels.toList(), channelOptions.selectedIds.toList())
        val channelList = channelSelection.availableChannels

        // channel selection string
        val allSelected = channelList.isNotEmpty() && channelSelection.getSelectedChannels().size == channelList.size

        // With two or more channels all selected the label reads all; a single fully selected
        // channel shows its name instead; an empty list or no selection gives not available.
        val text3 = when {
            allSelected && channelList.size > 1
                    -> dictionary.getString(R.string.recording_label_all)

            channelSelection.hasSelection()
                    -> options.selectedChannels.joinToString { it.name }

            else -> dictionary.getString(R.string.not_available)
        }
        val text4 = "${dictionary.getString(R.string.channel_text)} $text3"
        view.showDialog(text3, text4)

        // stop recording time
        val postRoll = rules.postRoll
        // Zero postRoll shows the on-time text; otherwise it is divided by 60 with integer
        // division, so 300 gives 5 and 90 gives 1.
        val text5 = if (postRoll == 0)
            dictionary.getString(R.string.on_time_text)
        else
            dictionary.getString(R.string.recording_option_prd_time, (postRoll/60).toString())
        val text6 = "${dictionary.getString(R.string.stop_text)} $text5"
        view.showMessage(text5, text6)
    }
}
