package app.catchup;

import app.epg.guide.ChannelItem;

/**
 * One row of the catch-up pane: a channel whose programmes can be watched again.
 */
public class CatchupItem {
    public final ChannelItem channel;

    public CatchupItem(ChannelItem channel) {
        this.channel = channel;
    }

    /** The row's text: the channel number and name. */
    @Override
    public String toString() {
        return channel.channelNumber + "  " + channel.channelName;
    }
}
