/*
 * In onViewCreated the five action buttons are found, each shown or hidden from a RecordingState
 * built over contentData, and all wired to one shared click listener created with this fragment.
 * On every resume the logger's content context is updated with contentData, and a screen view
 * named after the recording's scheduled or recorded state is tracked. contentData must be assigned
 * before the view is created, because both callbacks read it. A show listener opens the sheet
 * fully expanded.
 */
package app.recording

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.core.analytics.ScreenViewTracker
import app.core.logging.Logger2
import app.core.recordings.ActionCallback
import app.core.recordings.RecordingActionHandler
import app.core.recordings.RecordingState
import app.util.TimeUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.itv.tv.platform.R
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.recording.RecordingManager
import com.symerex.client.connect.core.recording.RecordingUtils

/**
 * Bottom sheet listing the actions available for a recording.
 */
class RecordingActionsDialog : BottomSheetDialogFragment() {

    /**
     * Read in onViewCreated and onResume; reading it while unassigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var contentData: ContentData
    lateinit var recordingActionHandler: RecordingActionHandler
    lateinit var refreshAction: ActionCallback

    private lateinit var infoButton: Button
    private lateinit var deleteButton: Button
    private lateinit var stopButton: Button
    private lateinit var extendButton: Button
    private lateinit var cancelButton: Button

    /**
     * One stateless object shared by every instance; it finds the design_bottom_sheet view and
     * sets its behavior to expanded.
     */
    object BottomSheetExpandListener : DialogInterface.OnShowListener {
        override fun onShow(di: DialogInterface) {

            val dialog = di as BottomSheetDialog
            val bottomSheetDialog = dialog.findViewById<View?>(R.id.design_bottom_sheet)
            // If that view is missing, the sheet's state is left as it is.
            bottomSheetDialog?.let {
                BottomSheetBehavior.from(bottomSheetDialog)
                        .setState(BottomSheetBehavior.STATE_EXPANDED)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.recording_actions_dialog, container, false)
        return view
    }

    override fun onResume() {
        super.onResume()

        // Context for page view
        val contentInfo = Logger2.getInstance().contentInfo
        contentInfo.updateContentData(contentData)

        // Send page view
        val pageName = when (val recording = contentData.recording) {
            // A missing recording counts as scheduled, so only a recording that RecordingUtils
            // does not see as scheduled is tracked as Recorded.
            null -> {
                    "Episode Recording Actions/Scheduled"
                }
            else -> {
                        if (RecordingUtils.isScheduled(recording)) {
                            "Episode Recording Actions/Scheduled"
                        } else {
                            "Episode Recording Actions/Recorded"
                        }
            }
        }
        // Runs on every resume, so coming back to the sheet tracks another view.
        ScreenViewTracker.trackScreenView(pageName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        infoButton = view.findViewById(R.id.btn_info)
        deleteButton = view.findViewById(R.id.btn_delete)
        stopButton = view.findViewById(R.id.btn_stop)
        extendButton = view.findViewById(R.id.btn_extend)
        cancelButton = view.findViewById(R.id.btn_cancel)

        // dialog may be null here, in which case no expand listener is set.
        dialog?.setOnShowListener(BottomSheetExpandListener)

        // Built once per view; the extend, delete and stop checks below all read it.
        val state = RecordingState(contentData, RecordingManager)

        // Show extend only if the recording can be extended
        extendButton.visibility = if (state.canExtend()) View.VISIBLE else View.GONE

        // Show cancel for scheduled recordings, or for content that has not started yet
        val showCancel = if (state.recording != null) {
            "scheduled".equals(state.recording!!.recording_status, ignoreCase = true)
        } else state.contentData.startTime > TimeUtils.serverTimeSeconds()

        // The status matches "scheduled" case-insensitively. Without a recording, cancel shows
        // only for a startTime later than server time in seconds: 1000 against 900 shows it, and
        // 900 against 900 hides it.
        cancelButton.visibility = if (showCancel) View.VISIBLE else View.GONE

        // Show delete if there is a recorded recording
        deleteButton.visibility = if (state.recording != null && RecordingUtils.isRecorded(state.recording!!)) View.VISIBLE else View.GONE

        // Show stop if the recording can be stopped
        stopButton.visibility = if (state.canStop()) View.VISIBLE else View.GONE

        // One listener instance built with this fragment serves all five buttons, each through its
        // own adapter that hands it the clicked View.
        val onClickListener = SetupOnClickListener(this)

        infoButton.setOnClickListener(ClickListenerAdapter(onClickListener))
        deleteButton.setOnClickListener(ClickListenerAdapter(onClickListener))
        stopButton.setOnClickListener(ClickListenerAdapter(onClickListener))
        extendButton.setOnClickListener(ClickListenerAdapter(onClickListener))
        cancelButton.setOnClickListener(ClickListenerAdapter(onClickListener))
    }

    /**
     * Adds nothing beyond the superclass.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
