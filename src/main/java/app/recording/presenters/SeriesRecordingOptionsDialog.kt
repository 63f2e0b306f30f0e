/*
 * Shows the channel list for series recording options. SeriesRecordingActions.showProgress sets
 * its fields before showing it. onCreate sets optionsModel again from the loader, and
 * onViewCreated binds a ChannelSelectionDialog to that model and the shared
 * SeriesRecordingPresenter, so choices go to the same presenter as the options screen. The binder
 * is dropped in onDestroyView.
 */
package app.recording.presenters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.core.logging.Logger2
import app.core.recordings.SeriesOptionsLoader
import app.core.recordings.ui.ChannelSelectionDialog
import app.core.recordings.ui.SeriesRecordingPresenter
import app.tv.fragments.BaseDialogFragment
import com.itv.tv.platform.R
import com.symerex.client.connect.core.recording.seriesoptions.SeriesRecordingOptions

/**
 * Dialog fragment showing the channel list of the series recording options.
 */
class SeriesRecordingOptionsDialog : BaseDialogFragment() {
    /**
     * All three lateinit fields must be set before the dialog is created; onCreate reads this one
     * right away.
     */
    internal lateinit var seriesRecordingModel: SeriesOptionsLoader
    internal lateinit var actionPresenter: SeriesRecordingPresenter
    internal lateinit var optionsModel: SeriesRecordingOptions
    private var optionsPresenter: ChannelSelectionDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Taken from the loader, so it matches whatever showProgress assigned from the same
        // source.
        optionsModel = seriesRecordingModel.optionsModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.channel_list_overlay_layout, container, false)
        return view
    }

    override fun onDestroyView() {
        optionsPresenter = null
        super.onDestroyView()
    }

    override fun onResume() {
        // Updates the logging series data before the base onResume runs.
        Logger2.getInstance().contentInfo.updateSeriesData(seriesRecordingModel.contentData)
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound here because ChannelSelectionDialog needs the inflated channel list layout.
        optionsPresenter = ChannelSelectionDialog(view as ViewGroup)
        optionsPresenter!!.bind(optionsModel, actionPresenter)
    }

    override fun getScreenName(): String {
        return "Series Recording Actions/Channel List"
    }
}
