/*
 * Wires a channel list and OK and Cancel buttons to a series recording options model. bind builds
 * a separate ChannelSelectionModel from copies of the options' available channels and selected
 * ids. It hands that model to a ChannelAdapter whose DialogRefreshListener calls updateButtons
 * after every toggle, and attaches listeners to both buttons. bind has to run before updateButtons
 * or any property read, since model, channelSelectionModel and presenter are lateinit.
 */
package app.core.recordings.ui

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di.AppComponent2
import com.itv.tv.platform.R
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.recording.seriesoptions.SeriesRecordingOptions
import com.symerex.client.connect.core.ui.AnimatedButton
import androidx.recyclerview.widget.DividerItemDecoration
import unnamed.ChannelSelectionClickListener

class ChannelSelectionDialog(view: ViewGroup) {

    val context: Context = view.context
    val views = Views(view)

    lateinit var model: SeriesRecordingOptions
    lateinit var channelSelectionModel: ChannelSelectionModel
    lateinit var presenter: SeriesRecordingPresenter

    fun bind(model: SeriesRecordingOptions, presenter: SeriesRecordingPresenter) {

        this.model = model

        // initialize the selection model.
        val channelOptions = model.channelSelection
        // Copied lists mean toggles in the dialog change only this model, not
        // model.channelSelection, and ids without an available channel are dropped.
        channelSelectionModel = ChannelSelectionModel(channelOptions.availableChannels.toList(), channelOptions.selectedIds.toList())
        this.presenter = presenter

        val layoutManager = LinearLayoutManager(context)
        // setup the channel list
        views.channelList.layoutManager = LinearLayoutManager(context)
        views.channelList.setHasFixedSize(true)
        views.channelList.addItemDecoration(DividerItemDecoration(context, layoutManager.orientation))

        // The cast throws ClassCastException if the dependencies object is not an ApiComponent.
        val dictionary = (AppManager.dependencies as AppComponent2.ApiComponent).sharedStore
        val adapter = ChannelAdapter(channelSelectionModel, dictionary, DialogRefreshListener(this))

        views.channelList.adapter = adapter
        views.okButton.setOnClickListener(ChannelSelectionClickListener(0, this))
        views.cancelButton.setOnClickListener(ChannelSelectionClickListener(1, this))

        updateButtons()
    }

    /**
     * Update the state of the OK button based on whether any channels are selected.
     */
    fun updateButtons() {
        // OK stays enabled when either at least one channel is selected or model.hasChannels()
        // returns true.
        val enabled = channelSelectionModel.hasSelection() || model.hasChannels()
        views.okButton.let {
            it.isEnabled = enabled
            it.isFocusable = enabled
        }
    }

    class Views(view: ViewGroup) {
        val channelList: RecyclerView = view.findViewById(R.id.chan_list_view)
        val okButton: AnimatedButton = view.findViewById(R.id.button_ok)
        val cancelButton: AnimatedButton = view.findViewById(R.id.button_cancel)
    }
}
