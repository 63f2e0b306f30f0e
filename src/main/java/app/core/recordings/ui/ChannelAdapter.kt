/*
 * Binds each available channel of a shared ChannelSelectionModel to a list row, showing its name,
 * a selected icon and an accessibility description built from the model's selectedIds. Each bind
 * attaches a fresh ChannelClickListener that toggles the id in that same model and asks this
 * adapter to redraw the row, so the model, not the views, holds selection state. Whether the whole
 * row or only the name text takes clicks depends on the inverted AppManager config flag, which is
 * read once at construction.
 */
package app.core.recordings.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.core.recordings.RefreshListener
import app.dictionary.StringDictionary
import com.itv.tv.platform.R
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.featureflags.FeatureFlags
import com.symerex.client.connect.core.ui.AnimatedTextView

class ChannelAdapter (
    val model: ChannelSelectionModel,
    val dictionary: StringDictionary,
    val listener: RefreshListener?
) : RecyclerView.Adapter<ChannelAdapter.ChannelViewHolder>()
{

    /**
     * Read once; when true the row view is the click target and shows selection, otherwise the
     * name view is clickable and is made focusable in onCreateViewHolder.
     */
    val showCheckboxes = !AppManager.isConfigFlagSet()
    /**
     * Captured at construction, so the row count and order stay those of the model's list.
     */
    val channels = model.availableChannels

    override fun getItemCount(): Int {
        return channels.size
    }

    override fun onBindViewHolder(vh: ChannelViewHolder, position: Int) {
        val channel = channels[position]
        val name = if (FeatureFlags.isChannelNumberEnabled()){
            dictionary.getString(R.string.series_recording_channel_name_format, channel.name, channel.channel_number.toLong().toString())
        }
        else {
            channel.name
        }
        vh.nameView.text=name
        val id = channel.id
        val selected = model.selectedIds.contains(id)
        vh.selectedIcon.visibility = if (selected) View.VISIBLE else View.GONE
        vh.nameView.isSelected = false

        if (showCheckboxes){
            vh.nameView.isClickable = false
            vh.nameView.isSelected = false
            vh.nameView.setSelectable(false)
            vh.rowView.isClickable = true
            vh.rowView.isSelected = selected
        }
        val nameColor = if (AppManager.isConfigFlagSet()) R.color.highlight else R.color.gray
        vh.nameView.setCustomColors(nameColor, R.color.highlight, R.color.gray)

        if (showCheckboxes) {
            vh.rowView
        } else {
            vh.nameView
        }.setOnClickListener(ChannelClickListener(this, channel, vh))

        val stateText = dictionary.getString(if (selected) R.string.accessibility_selected_text else R.string.accessibility_unselected_text)

        // Appends the selected or unselected word so screen readers announce the row's state.
        vh.nameView.contentDescription = "$name $stateText"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.channel_list_row, parent, false)
        val viewHolder = ChannelViewHolder(view)
        if (!showCheckboxes) viewHolder.nameView.isFocusable = true
        return viewHolder
    }

    class ChannelViewHolder(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        val rowView: View = itemLayoutView.findViewById(R.id.channel_option_row)
        val nameView: AnimatedTextView = itemLayoutView.findViewById(R.id.series_rec_channelDetails)
        val selectedIcon: ImageView = itemLayoutView.findViewById(R.id.series_rec_channelSelected)
    }
}
