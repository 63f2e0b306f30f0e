/*
 * Orders channels for the guide with case-insensitive text comparisons, placing channels numbered
 * -1 after numbered ones and channels with empty names after named ones.
 */
package app.epg.guide

/**
 * Compares channels by their channel number, then channel name, then alphabetically by channel
 * id.
 */
internal class ChannelComparator : Comparator<ChannelItem> {

    override fun compare(channel1: ChannelItem, channel2: ChannelItem): Int {
        val n1 = channel1.channelNumber
        val n2 = channel2.channelNumber
        if (n1 == n2) {
            if (channel1.channelName == channel2.channelName) {
                return channel1.channelId.toLowerCase().compareTo(channel2.channelId.toLowerCase())
            } else if (channel1.channelName.isNotEmpty()) {
                if (channel2.channelName.isEmpty()) {
                    return -1
                }
                return channel1.channelName.toLowerCase().compareTo(channel2.channelName.toLowerCase())
            }
        } else if (n1 != -1L) {
            if (n2 == -1L) {
                return -1
            }
            return if (n1 < n2) -1 else if (n1 == n2) 0 else 1
        }
        // Reached when channel1 is numbered -1, or when numbers match and channel1 has an empty
        // name that differs from channel2's; for example, numbers -1 and 5 return 1.
        return 1
    }
}
