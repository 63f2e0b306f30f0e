package app.content.datasource;

import java.util.ArrayList;
import java.util.List;

/**
 * The catch-up programs asked for: those of the given channels (all when none are named) in the
 * window from startTime (epoch seconds) lasting timeslice seconds.
 */
public class CatchupWindow {
    public final List<String> channelIds;
    public final long startTime;
    public final long timeslice;

    public CatchupWindow(List<String> channelIds, long startTime, long timeslice) {
        this.channelIds = channelIds != null ? channelIds : new ArrayList<>();
        this.startTime = startTime;
        this.timeslice = timeslice;
    }
}
