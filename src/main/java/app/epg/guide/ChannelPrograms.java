package app.epg.guide;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the programme grid: a channel and its programmes in start order.
 */
public class ChannelPrograms {
    public final ChannelItem channel;
    public final List<AssetHolder> programs = new ArrayList<>();

    public ChannelPrograms(ChannelItem channel) {
        this.channel = channel;
    }

    public String getChannelId() {
        return channel.channelId;
    }
}
