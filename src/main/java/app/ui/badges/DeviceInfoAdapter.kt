/*
 * RecyclerView adapter listing title/value pairs, one inflated device_info_item row per pair.
 */
package app.ui.badges

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.playback.overlay.DeviceInfoItemViewHolder
import com.itv.tv.platform.R
import kotlin.Pair

internal class DeviceInfoAdapter(context: Context, val items: List<Pair<String, String>>?) : RecyclerView.Adapter<DeviceInfoItemViewHolder>() {

    val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * A null list yields zero rows, so the null-safe reads in onBindViewHolder only run when a
     * list exists.
     */
    override fun getItemCount() = items?.size ?: 0

    override fun onBindViewHolder(holder: DeviceInfoItemViewHolder, position: Int) {
        holder.titleView.text = items?.get(position)?.first
        holder.valueView.text = items?.get(position)?.second
        // Joins title and value with a space so accessibility services read the row as one item.
        // Because TextView turns null text into empty text, a null part reads as empty.
        holder.rootView.contentDescription = "${holder.titleView.text} ${holder.valueView.text}"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceInfoItemViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val inflatedView = inflater.inflate(R.layout.device_info_item, parent, false)
        return DeviceInfoItemViewHolder(inflatedView)
    }
}
