/*
 * Hosts the extra-time (post-roll) overlay for a series recording. onCreateView inflates the
 * layout, creates a PostRollDurationBinder with two callbacks and binds the post-roll settings
 * model to it. Confirming copies the selected post-roll into the series rule, and closing
 * navigates back.
 */
package app.recordings.seriesoptions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.core.analytics.ScreenViewTracker
import app.core.logging.Logger2
import app.core.recordings.PostRollDurationBinder
import app.core.recordings.PostRollSettingsModel
import app.core.recordings.ui.SeriesRecordingNavigator
import com.itv.tv.platform.R
import com.symerex.client.connect.core.recording.seriesoptions.SeriesRecordingOptions

class PostRollDurationFragment : Fragment() {

    /**
     * model must be set before onCreateView, which binds it. seriesModel and navigator are read
     * only when the confirm and close callbacks run.
     */
    lateinit var model: PostRollSettingsModel
    lateinit var seriesModel: SeriesRecordingOptions
    var presenter: PostRollDurationBinder? = null
    lateinit var navigator: SeriesRecordingNavigator

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.post_roll_duration_overlay, container, false) as ViewGroup

        presenter = PostRollDurationBinder(root, object : PostRollDurationBinder.PostRollActions {
            override fun onConfirm() {
                // The value written is whatever model holds at the moment of confirming.
                seriesModel.rule.postRoll = model.selectedPostRoll
            }

            override fun close() {
                navigator.goBack()
            }
        })
        presenter?.bindModel(model)
        return root
    }

    override fun onDestroyView() {
        presenter = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        ScreenViewTracker.trackScreenView(
            String.format(
                "Series Recording Actions/Extra Time",
                Logger2.getInstance().contentInfo.SeriesName
            )
        )
    }
}
