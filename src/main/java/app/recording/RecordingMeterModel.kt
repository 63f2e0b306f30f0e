/*
 * Turns a recording usage summary into the meter's text and color: hours used, hours allotted and
 * the used-hours color. Each getter first checks whether any time is allotted and falls back to
 * "0" or white when none is. Summary values are divided by 60 before display.
 */
package app.recording

import android.content.Context
import app.guide.ui.ContentUtils
import com.itv.tv.platform.R
import com.symerex.client.connect.core.recording.RecordingManager
import com.symerex.client.rest.data.RecordingUsageSummary
import java.text.DecimalFormat
import kotlin.math.min

class RecordingMeterModel(@JvmField val recordingManager: RecordingManager,
                          @JvmField val recordingUsageSummary: RecordingUsageSummary) {

    fun hasTimeAllotted(recordingUsageSummary: RecordingUsageSummary?) : Boolean {
        // The elvis operator binds tighter than the comparison, so a null summary counts as 0, and
        // 0 or any negative allotment gives false.
        return (recordingUsageSummary?.time_alloted ?: 0 > 0)
    }

    fun getHoursUsedColor(context: Context): Int {
        return when (hasTimeAllotted(recordingUsageSummary)) {
            false -> ContentUtils.getColorCompat(context, R.color.white)
            true -> ContentUtils.getColorCompat(context, R.color.mobile_recording_hours_used_text_color)
        }
    }

    fun getHoursUsed(): String =
            when (hasTimeAllotted(recordingUsageSummary)) {
                false -> "0"
                // Used time is capped at the allotment before dividing, so 150 used of 120 gives 2
                // and 90 gives 1.5; pattern 0.# keeps at most one decimal and drops a trailing
                // zero.
                true -> DecimalFormat("0.#").format(min(recordingUsageSummary.time_used, recordingUsageSummary.time_alloted) / 60f)
            }

    fun getHoursAllotted() : String =
            when (hasTimeAllotted(recordingUsageSummary)) {
                false -> "0"
                // Rounds half up to a whole number: 90 gives 1.5, shown as 2, and 80 gives about
                // 1.33, shown as 1.
                true -> Math.round(recordingUsageSummary.time_alloted / 60.0).toString()
            }
}
