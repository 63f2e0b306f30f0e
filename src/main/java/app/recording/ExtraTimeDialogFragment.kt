/*
 * Full-screen dialog for choosing extra post-roll time. onCreateView inflates the duration overlay
 * and wraps it in a PostRollDurationBinder: its confirm action passes model.selectedPostRoll to
 * onPostRollSelected, and its close action dismisses the dialog. The binder is then bound to the
 * model. Both lateinit fields must be set before the view is created, since binding reads model
 * and confirming reads the listener. The binder is released in onDestroyView, and each resume
 * records the screen view.
 */
package app.recording

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.itv.tv.platform.R

import app.core.analytics.ScreenViewTracker
import app.core.recordings.DurationListener
import app.core.recordings.PostRollDurationBinder
import app.core.recordings.PostRollSettingsModel
import app.tv.fragments.BaseDialogFragment

class ExtraTimeDialogFragment : BaseDialogFragment() {

    lateinit var model : PostRollSettingsModel
    lateinit var onPostRollSelected : DurationListener

    var overlay: PostRollDurationBinder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.post_roll_duration_overlay, container, false) as ViewGroup
        overlay = PostRollDurationBinder(root, object: PostRollDurationBinder.PostRollActions {
            override fun onConfirm() {
                onPostRollSelected.onDurationSelected(model.selectedPostRoll)
            }

            override fun close() {
                 dismiss();
            }
        })
            overlay?.bindModel(model)
        return root
    }

    override fun onDestroyView() {
        // Drops the binder, which holds the inflated root, so it does not outlive the view.
        overlay = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        ScreenViewTracker.trackScreenView("Series Recording Actions/Extra Time")
    }
}
