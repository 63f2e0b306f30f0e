/*
 * Toggles the bound channel's id in the adapter's shared selection model, redraws the holder's
 * current row and notifies the optional refresh listener.
 */
package app.core.recordings.ui

import android.view.View
import android.view.accessibility.AccessibilityEvent
import com.symerex.client.rest.data.ChannelData

/**
 * Row click listener used to toggle selection of a row.
 */
class ChannelClickListener(
        val adapter: ChannelAdapter,
        val channelData: ChannelData,
        val holder: ChannelAdapter.ChannelViewHolder
) : View.OnClickListener {
    override fun onClick(v: View) {
        val channelId = channelData.id
        val selectionModel = adapter.model
        if (selectionModel.selectedIds.contains(channelId)) {
            selectionModel.selectedIds.remove(channelId)
        } else {
            selectionModel.selectedIds.add(channelId)
        }
        // Reads the holder's position at click time, not at bind time.
        adapter.notifyItemChanged(holder.adapterPosition)
        adapter.listener?.onChanged()

        // Focus returns to the clicked view and is announced after the row redraws.
        v.requestFocus()
        v.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }
}
