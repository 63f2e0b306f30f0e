package app.core.recordings.ui

import com.symerex.client.rest.data.ChannelData

/**
 * Model for tracking a set of selectable channels.
 *
 * @param availableChannels the channels that can be selected
 * @param selectedChannelIds the IDs of the channels that are selected
 */
class ChannelSelectionModel(availableChannels: Collection<ChannelData>,
                            selectedChannelIds: Collection<String>) {

    /**
     * Copied so later changes to the caller's collection do not affect the list.
     */
    val availableChannels = availableChannels.toList()
    /**
     * Insertion order is kept, so selected channels come back in the order their ids were given.
     */
    val selectedIds = LinkedHashSet<String>()

    val channelsById = LinkedHashMap<String, ChannelData>()

    init {
        // first index the channels by ID
        availableChannels.forEach { channelsById.put(it.id, it) }

        // now initialize the selection, ignoring any channels
        // that are not available to the user
        selectedIds.addAll(selectedChannelIds.filter{ channelsById.containsKey(it) })
    }

    /**
     * Returns the [ChannelData] with the specified [channelId]
     */
    fun getChannel(channelId: String) = channelsById[channelId]

    /**
     * @return the list of selected [ChannelData]
     */
    fun getSelectedChannels() = selectedIds.mapNotNull { channelsById[it] }

    /**
     * @return `true` if at least one channel is selected
     */
    fun hasSelection() = selectedIds.size > 0
}
