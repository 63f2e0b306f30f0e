/*
 * Handles a failed channel-options load started in RecordOptionsFragment.onViewCreated. It hides
 * the spinner and shows the options container only for a SimpleException of type
 * CHANNELS_NOT_FOUND_ERROR. It logs the message at error level, then passes the error to the
 * fragment's RecordingView, with a CancelRecordingAction that pops the screen.
 */
package app.recording.presenters

import android.view.View
import app.core.logging.Logger2
import app.tvcontroller.TvControllerFragment
import com.symerex.client.connect.core.log.event.EventConstants
import com.symerex.client.connect.core.ui.alert.ErrorType
import com.symerex.client.connect.core.ui.alert.SimpleException
import rx.functions.Action1

internal class RecordOptionsErrorAction(private val fragment: RecordOptionsFragment) : Action1<Throwable> {
    override fun call(error: Throwable) {
        val throwable = error
        (fragment.channelInterface as TvControllerFragment?)!!.hideSpinner()
        if (throwable is SimpleException &&
            throwable.getErrorType() === ErrorType.CHANNELS_NOT_FOUND_ERROR
        ) {
            // No channel matches the series: show the options container anyway
            fragment.viewHolder?.container?.visibility = View.VISIBLE
        }
        Logger2.getInstance().log(
            "RecordOptionsFragment",
            EventConstants.LogLevel.ERROR,
            "Error retrieving channels for a series",
            throwable.message
        )
        // The second argument is null; the cancel action pops this screen through the main UI
        // controller.
        fragment.recordingActionHandler.handleRecordingError(
            throwable,
            null,
            CancelRecordingAction(fragment)
        )
    }
}
