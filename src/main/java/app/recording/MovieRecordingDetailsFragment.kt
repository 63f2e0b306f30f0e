/*
 * Shows details for one movie recording and wires its play, record, info and dismiss buttons.
 * onCreate reads the reference id from the arguments, and loadRecording resolves it to
 * contentData, the match keys and availability, then listens for recording changes. onViewCreated
 * finds the views and may fetch by program id, and onStart shows only the buttons that apply. The
 * click listener, callback and subscriber classes share state through this fragment's public
 * fields and call back into it. With no content at start, a not-found dialog is shown, and
 * dismissing it finishes the activity.
 */
package app.recording

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar

import androidx.fragment.app.Fragment

import com.itv.tv.platform.R
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.recording.RecordingManager
import com.symerex.client.connect.core.recording.RecordingUtils

import app.alert2.BaseAlert
import app.alert2.InfoAlert
import app.core.logging.Logger2
import app.core.recordings.ActionPresenter
import app.di.AppComponent2
import app.tvcontroller.StringUtils
import app.content.util.ContentUtils
import app.device.DeviceCapabilities2

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

import rx.schedulers.Schedulers

class MovieRecordingDetailsFragment(val recordingDelegate: ActionPresenter) : Fragment() {

    /**
     * Set by loadRecording, by the change subscription and by ContentDataSubscriber. Null means no
     * recording could be resolved.
     */
    var contentData: ContentData? = null
    var recordingRefId: String? = null
    /**
     * Match keys for incoming changes: programId is compared with program_id and contentName with
     * sharedRefId.
     */
    var programId: String? = null
    var contentName: String? = null
    lateinit var recordButtonPresenter: RecordingPresenterFactory
    var isRecordingAvailable: Boolean = false
    lateinit var dismissButton: ImageButton
    lateinit var playMovieButton: Button
    lateinit var recordButton: Button
    lateinit var movieInfoButton: Button

    private var subscription: Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        recordingRefId = arguments?.getString("mRefId")
        // The factory needs a context, so it is only created while an activity is attached.
        // onStart relies on it having been set.
        activity?.let { context -> recordButtonPresenter = RecordingPresenterFactory(recordingDelegate, context) }
        // Loading here means contentData is ready before onStart decides which buttons to show.
        loadRecording()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.mobile_movies_recording_details, container, false)
    }

    override fun onDestroy() {
        if (subscription != null) {
            subscription!!.unsubscribe()
        }
        super.onDestroy()
    }

    override fun onPause() {
        // While paused, the logger holds no current content. onResume restores this recording, so
        // log context only reflects it while it is in the foreground.
        Logger2.getInstance().contentInfo.updateContentData(null)
        super.onPause()
    }

    override fun onResume() {
        Logger2.getInstance().contentInfo.updateContentData(contentData)
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        // The optional buttons are hidden first, so each start shows only the ones valid for the
        // current contentData.
        playMovieButton.visibility = View.GONE
        recordButton.visibility = View.GONE
        movieInfoButton.visibility = View.GONE
        contentData?.let { data ->
            if (DeviceCapabilities2.isPlayable(data)) {
                playMovieButton.visibility = View.VISIBLE
                // The spoken label joins the button text, the title and a localized recording
                // word.
                playMovieButton.contentDescription = StringUtils.join(playMovieButton.text, contentData?.title, (AppManager.dependencies as AppComponent2.ApiComponent).getSharedStore().getText(R.string.accessibility_recording))
                playMovieButton.setOnClickListener(PlayMovieClickListener(this))
            }

            // The record button's callback finishes the activity once its action completes.
            recordButtonPresenter.bindButton(recordButton, data, 3, RecordingDismissCallback(this), false)
            movieInfoButton.visibility = View.VISIBLE
            movieInfoButton.setOnClickListener(MovieInfoClickListener(this))
            dismissButton.setOnClickListener(DismissClickListener(this))
        } ?: run {
            showNotFoundDialog()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fetches the recording by program id on the io scheduler and delivers it on the main
        // thread. A null result shows the not-found dialog, and an error is only logged.
        programId?.let { programId ->
            RecordingManager.getRecordingByExternalId(programId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ContentDataSubscriber(this), RecordingErrorLogger)
        }
        val spinner: ProgressBar = view.findViewById<ProgressBar>(R.id.details_spinner)
        // These lateinit views are assigned here, after onCreate and before onStart reads them.
        dismissButton = view.findViewById(R.id.dismiss_button)
        playMovieButton = view.findViewById(R.id.movie_recording_details_play_button)
        recordButton = view.findViewById(R.id.movie_recording_details_delete_button)
        movieInfoButton = view.findViewById(R.id.movie_recording_details_info_button)
    }

    fun loadRecording() {
        // The fields are filled only when a reference id exists and resolves to a recording.
        // Otherwise they stay null.
        recordingRefId?.let { refId ->
            RecordingUtils.getRecording(refId)?.let { recording ->
                contentData = ContentUtils.fromRecordingOnly(recording)
                programId = contentData?.recording?.program_id
                contentName = contentData?.sharedRefId
                isRecordingAvailable = RecordingUtils.isRecordingAvailable(recording)
            }
        }

        // Refresh the shown recording when an update matches this program
        subscription = RecordingManager.observeRecordingChanges().subscribe { data ->
            if ((programId != null && programId == data.recording?.program_id) || (contentName != null && contentName == data.sharedRefId)) {
                // Re-reads the changed recording by its own id and replaces contentData, or sets
                // it to null if the recording no longer resolves. programId and contentName keep
                // their loaded values, and the buttons only reflect the change at the next
                // onStart.
                data.recording?.id?.let { refId ->
                    RecordingUtils.getRecording(refId)?.let { recording ->
                        contentData = ContentUtils.fromRecordingOnly(recording)
                    } ?: run {
                        contentData = null
                    }
                }
            }
        }
    }

    fun showNotFoundDialog() {
        val builder = InfoAlert.Builder()
        BaseAlert.resetQueue()
        builder.positiveButtonTextId = R.string.ok
        builder.titleId = R.string.rec_not_found_alert_title
        builder.messageId = R.string.movie_rec_not_found_alert_msg
        // Dismissing the alert in any way finishes the hosting activity.
        builder.dismissListener = DialogInterface.OnDismissListener {
            activity?.finish()
        }
        builder.showDialog()
    }

}
