/*
 * Looks up the device info list and the system header inside the given view once, at construction.
 * As a data class, its equality uses only the wrapped view.
 */
package app.playback.overlay

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.itv.tv.platform.R

/**
 * define device info view holder
 */
data class DeviceInfoViewHolder(
    val view: View
) {
    var recyclerView: RecyclerView = view.findViewById(R.id.device_info_list)
    var headerView: TextView = view.findViewById(R.id.system_header)
}
