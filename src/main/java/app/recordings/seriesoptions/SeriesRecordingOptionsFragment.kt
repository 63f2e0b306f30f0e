/*
 * Shows the summary of series recording options. The view is inflated, wrapped in a
 * SeriesRecordingOptionsView, bound by a SeriesRecordingSummary to the loaded options and the
 * presenter, and then refreshed. On each resume, the loader's content data is stored in the
 * logger's content info before the screen view is tracked.
 */
package app.recordings.seriesoptions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.core.analytics.ScreenViewTracker
import app.core.logging.Logger2
import app.core.recordings.SeriesOptionsLoader
import app.core.recordings.ui.SeriesRecordingPresenter
import app.core.recordings.ui.SeriesRecordingSummary
import app.core.recordings.ui.SeriesRecordingView
import com.itv.tv.platform.R

class SeriesRecordingOptionsFragment : Fragment() {

    /**
     * Both must be set before onViewCreated, which binds them. seriesRecordingModel is also read
     * again on every resume.
     */
    lateinit var seriesRecordingModel: SeriesOptionsLoader
    lateinit var seriesRecordingOptionsPresenter: SeriesRecordingPresenter
    /**
     * There is one binder per fragment instance, so it is bound again each time the view is
     * recreated.
     */
    val optionsBinder = SeriesRecordingSummary()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.series_recording_options, container, false)

        return rootView
    }

    override fun onResume() {
        super.onResume()

        Logger2.getInstance().contentInfo.updateSeriesData(seriesRecordingModel.contentData)

        ScreenViewTracker.trackScreenView("Series Recording Actions")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val optionsView = SeriesRecordingOptionsView(view as ViewGroup)
        optionsBinder.bind(
            optionsView,
            seriesRecordingModel,
            seriesRecordingOptionsPresenter
        )
        // refresh is called after bind, once the view, model and presenter are all in place.
        optionsBinder.refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Maps the SeriesRecordingView roles onto this layout as written: progressView is the extra
     * time row, contentView the episode row, confirmButton the channel row, errorView the OK
     * button and backButton the cancel button.
     */
    class SeriesRecordingOptionsView(root: ViewGroup) :
        SeriesRecordingView {
        private val titleView: TextView = root.findViewById(R.id.series_recording_options_title)
        override val progressView: View = root.findViewById(R.id.extra_time_setting)
        override val contentView: View = root.findViewById(R.id.episode_setting)
        override val errorView: View = root.findViewById(R.id.ok_btn)
        override val backButton: View = root.findViewById(R.id.cancel_btn)

        private val episodeSettingDescription: TextView =
            root.findViewById(R.id.episode_setting_description)
        override val confirmButton: View = root.findViewById(R.id.channel_setting)
        private val channelSettingDescription: TextView =
            root.findViewById(R.id.channel_setting_description)
        private val extraTimeSettingDescription: TextView =
            root.findViewById(R.id.extra_time_setting_description)

        override fun setTitle(title: String) {
            titleView.text = title
        }

        /**
         * Each show method writes only its first argument: showError into the episode description,
         * showDialog into the channel description and showMessage into the extra time description.
         */
        override fun showError(episodePolicy: String, contentDescription: String) {
            episodeSettingDescription.text = episodePolicy
        }

        override fun showDialog(policy: String, contentDescription: String) {
            channelSettingDescription.text = policy
        }

        override fun showMessage(policy: String, contentDescription: String) {
            extraTimeSettingDescription.text = policy
        }
    }
}
