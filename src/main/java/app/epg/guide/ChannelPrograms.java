package app.epg.guide;

import com.itv.tv.platform.R;

import java.util.ArrayList;
import java.util.List;

import app.dictionary.StringDictionary;

/**
 * One row of the programme grid: a channel and its programmes in start order.
 */
public class ChannelPrograms {
    public final ChannelItem channel;
    public final List<AssetHolder> programs = new ArrayList<>();

    public ChannelPrograms(ChannelItem channel) {
        this.channel = channel;
    }

    /**
     * A row before its programmes load: the guide's window is covered with half-hour placeholders,
     * which each loaded batch of programmes replaces where they overlap.
     */
    public ChannelPrograms(ChannelItem channel, EpgConfig config) {
        this(channel);
        String tba = StringDictionary.getInstance().getText(R.string.tba);
        for (long start = config.windowStart; start < config.windowEnd(); start += 1800L) {
            programs.add(new AssetHolder(tba, channel.channelId, start, 1800L));
        }
    }

    public String getChannelId() {
        return channel.channelId;
    }
}
