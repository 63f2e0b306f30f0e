/*
 * Holds one device info row's title text, value text and root view, each found by id once, when
 * the holder is built.
 */
package app.playback.overlay

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.itv.tv.platform.R

/**
 * define view holder for device info list items
 */
internal class DeviceInfoItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var titleView: TextView = view.findViewById(R.id.device_info_title)
    var valueView: TextView = view.findViewById(R.id.device_info_value)

    var rootView: View = view.findViewById(R.id.device_info_item_root)
}
