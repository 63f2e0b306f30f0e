/*
 * Describes one EPG download batch: a set of channel ids over a window that starts at startTime
 * and lasts duration, both in seconds, plus flags that track its loading. Equality and hashing use
 * batchId alone, so sets and maps treat two objects with the same id but different windows or
 * flags as one. toString returns just the id unless a non-blank label is set; in that case it
 * prints the window and the flags.
 */
package app.epg.guide;

import app.guide.ui.TimeFormatter;
import app.tvcontroller.StringUtils;
import app.util.TimeUtils;

import java.util.Date;
import java.util.List;
import java.util.Objects;

public class EpgBatchInfo {
    public String batchId;
    public List<String> channelIds;
    public long startTime;
    public long duration;
    public long lastUpdated;
    public Long id;
    public String regionId;

    /**
     * volatile, so a change made on one thread is seen by readers on other threads without
     * locking.
     */
    public volatile boolean onRequest;
    /**
     * Starts true for the no-argument and seven-argument constructors; the four-argument
     * constructor clears it.
     */
    public boolean pending = true;

    public boolean used;
    public int attempts;

    public long requestedAt;
    public String label;

    /** Seconds the loaded programmes stay fresh (EpgBatchManager sets it). */
    public long cacheDuration;
    /** Position in the region's batch list. */
    public int index;
    public boolean cancelled;
    /** Set once the batch's programmes were handed to the guide as additional programmes. */
    public boolean additionFinished;

    public EpgBatchInfo() {
    }

    public EpgBatchInfo(Long id, String batchId, List<String> channelIds, long startTime, long duration, long lastUpdated, String regionId) {
        this.id = id;
        this.batchId = batchId;
        this.channelIds = channelIds;
        this.startTime = startTime;
        this.duration = duration;
        this.lastUpdated = lastUpdated;
        this.regionId = regionId;
    }

    public EpgBatchInfo(String batchId, List<String> channelIds, long startTime, long duration) {
        this.batchId = batchId;
        this.channelIds = channelIds;
        this.startTime = startTime;
        this.duration = duration;
        this.pending = false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
        {
            return true;
        }

        if (o == null || EpgBatchInfo.class != o.getClass())
        {
            return false;
        }

        EpgBatchInfo epgBatchInfo = (EpgBatchInfo)o;
        // batchId must be non-null on the receiver, or this throws NullPointerException.
        return batchId.equals(epgBatchInfo.batchId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(batchId);
    }

    @Override
    public String toString() {
        String string = batchId;
        if (StringUtils.isNotBlank(label)) {
            // The fields hold epoch seconds and Date needs milliseconds, so each is multiplied by
            // 1000.
            long start = startTime * 1000;
            long end = (startTime + duration) * 1000;
            long update = lastUpdated * 1000;
            StringBuilder builder = new StringBuilder()
                    .append(label)
                    .append(" ")
                    .append(TimeFormatter.formatDateInZone(new Date(start), null))
                    .append(" ");
            String endTime = TimeUtils.formatDate(TimeUtils.timePattern, new Date(end));
            // The start uses a 12-hour pattern when the formatted end contains AM or PM. For
            // example, an end of 10:00 PM pairs with a start shown as 8:00 rather than 20:00. A
            // lastUpdated of zero adds nothing.
            string = builder
                    .append(TimeUtils.formatMillis(endTime.toUpperCase().contains("AM") || endTime.toUpperCase().contains("PM") ? "h:mm" : "H:mm", start))
                    .append(" - ")
                    .append(endTime)
                    .append(update != 0 ? new StringBuilder(" last updated:").append(TimeUtils.formatMillis("yyyyMMddhhmmss", update)).toString() : "")
                    .append(" onRequest:")
                    .append(onRequest)
                    .append(" used:")
                    .append(used)
                    .toString();
        }
        return string;
    }
}
