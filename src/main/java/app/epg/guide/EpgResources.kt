/*
 * Reads guide strings, colours, a drawable and a padding dimension once from the application
 * context's resources, when the object is first accessed, and exposes them as JVM fields for Java
 * callers.
 */
package app.epg.guide

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.graphics.drawable.PaintDrawable
import com.itv.tv.platform.R
import com.symerex.client.connect.core.AppManager

internal object EpgResources {

    /**
     * Each call goes through the context held by AppManager, so that context must exist before
     * this object is first touched.
     */
    private fun resources(): Resources {
        return AppManager.getContext().resources
    }

    @JvmField val debugStartOverFlag: String = resources().getString(R.string.debug_startover_flag)

    @JvmField val debugRecordingFlag: String = resources().getString(R.string.debug_recording_flag)

    @JvmField val debugRecordingIhOnlyFlag: String = resources().getString(R.string.debug_recording_ih_only_flag)

    @JvmField val debugTimeshiftFlagFormat: String = resources().getString(R.string.debug_timeshift_flag_fmt)

    @JvmField val debugCatchupFlagFormat: String = resources().getString(R.string.debug_catchup_flag_fmt)

    /**
     * A single drawable instance is shared by every user of this field, so changes to its bounds
     * or state are seen everywhere.
     */
    @JvmField val transparentBackground: Drawable = PaintDrawable(resources().getColor(R.color.transparent))

    @JvmField val programLeftPadding = resources().getDimensionPixelSize(R.dimen.epg_program_view_left_padding)

    @JvmField val programTextColor: ColorStateList = resources().getColorStateList(R.color.epg_program_text_color)

    @JvmField val programFutureTextColor: ColorStateList = resources().getColorStateList(R.color.epg_program_future_text_color)

    init {
        // Runs after the field initializers above, because init blocks follow declaration order,
        // and gives the shared drawable fixed 13 by 13 pixel bounds.
        transparentBackground.setBounds(0, 0, 13, 13)
    }
}
