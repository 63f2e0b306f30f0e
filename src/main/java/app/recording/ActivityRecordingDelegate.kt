/*
 * Recording action handler tied to an Activity. Its init installs a RecordingPresenter as the
 * handler's view, and showDetails forwards to that view. When mode equals 4 and the host is a
 * PlaybackDetailsActivity, it then presses back on that activity, leaving the screen.
 */
package app.recording

import android.app.Activity

import com.symerex.client.connect.core.datasources.ContentData

import app.core.recordings.ActionCallback
import app.core.recordings.ActionPresenter
import app.core.recordings.RecordingActionHandler
import app.details.network.PlaybackDetailsActivity

class ActivityRecordingDelegate(val activity: Activity, recordingUIDelegate: ActionPresenter) : RecordingActionHandler() {

    init {
        view = RecordingPresenter(activity, recordingUIDelegate)
    }

    override fun showDetails(data: ContentData?, callback: ActionCallback?) {
        view.showDetails(data, callback)
        if (mode == 4) {
            if (activity is PlaybackDetailsActivity) {
                activity.onBackPressed()
            }
        }
    }
}
