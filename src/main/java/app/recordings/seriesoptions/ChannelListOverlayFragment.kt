/*
 * Shows a channel list overlay for series recording options. The inflated layout root is handed to
 * a ChannelSelectionDialog, which is bound to the options and the action presenter, and the screen
 * view is tracked on each resume.
 */
package app.recordings.seriesoptions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.core.analytics.ScreenViewTracker
import app.core.recordings.ui.ChannelSelectionDialog
import app.core.recordings.ui.SeriesRecordingPresenter
import com.itv.tv.platform.R
import com.symerex.client.connect.core.recording.seriesoptions.SeriesRecordingOptions

class ChannelListOverlayFragment : Fragment() {

    /**
     * Both lateinit fields must be set by the caller before the view is created, because
     * onViewCreated reads them; otherwise the access throws.
     */
    lateinit var model: SeriesRecordingOptions
    lateinit var actionPresenter: SeriesRecordingPresenter
    var optionsPresenter: ChannelSelectionDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.channel_list_overlay_layout, container, false)

    override fun onDestroyView() {
        // Drops the dialog, which holds the view root, so it is not kept after the view is gone.
        optionsPresenter = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        ScreenViewTracker.trackScreenView("Series Recording Actions/Channel List")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val root = view as ViewGroup
        val dialog = ChannelSelectionDialog(root)
        optionsPresenter = dialog
        dialog.bind(model, actionPresenter)
    }

}
