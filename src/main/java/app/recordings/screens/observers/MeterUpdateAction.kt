/*
 * Draws the recording meter from a RecordingMeterModel. Only a FIXED quota type shows the meter,
 * filled with hours used, their color and the allotted-hours text. Any other quota type makes it
 * INVISIBLE, which, unlike GONE, keeps its space in the layout. Null models are ignored.
 */
package app.recordings.screens.observers

import android.view.View
import androidx.lifecycle.Observer
import app.recording.RecordingMeterModel
import com.itv.tv.platform.R
import com.symerex.client.connect.core.recording.QuotaType
import com.symerex.client.connect.mobile.recordings.screens.ManageRecordingsFragment

class MeterUpdateAction(private val fragment: ManageRecordingsFragment) : Observer<Any?> {

    override fun onChanged(model: Any?) {
        val meterModel = model as RecordingMeterModel?

        meterModel?.let {

            when (meterModel.recordingManager.quotaType) {
                QuotaType.FIXED -> {
                    fragment.containerViews?.recordingMeter?.visibility = View.VISIBLE
                    fragment.containerViews?.hoursUsed?.text = meterModel.getHoursUsed()
                    fragment.containerViews?.hoursUsed?.setTextColor(meterModel.getHoursUsedColor(fragment.requireContext()))
                    // The allotted hours are inserted into the recording_hour_allotted format
                    // string through the recordings component.
                    fragment.containerViews?.hoursAllotted?.text = fragment.recordingsComponent.getString(R.string.recording_hour_allotted, meterModel.getHoursAllotted())
                }
                else -> {
                    fragment.containerViews?.recordingMeter?.visibility = View.INVISIBLE
                }
            }
        }
    }
}
