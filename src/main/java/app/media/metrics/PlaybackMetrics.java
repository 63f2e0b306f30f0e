/*
 * Holds the counters and timings gathered for one playback in public, directly mutable fields,
 * with no checks on what callers write. Only the segment start and duration lists are wrapped as
 * synchronized lists; the maps are plain HashMaps.
 */
package app.media.metrics;

import com.symerex.client.connect.core.media.constants.MediaConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlaybackMetrics {

    public String mediaId;
    public long startTime;
    public long endTime;
    public List<Long> startTimes;
    public List<Long> durations;
    public Map<String,Integer> errorCounts;
    public int retryCount;
    public Map<String, Long> timings;
    public long bytesSent;
    public long lastPosition = -1L;
    public String sourceName = "";
    public long lastUpdate;
    public long lastEventTime;
    public boolean active;

    /**
     * Replaces the field defaults: mediaId and sourceName become "NA" and lastEventTime becomes
     * -1, while lastPosition stays -1.
     */
    public PlaybackMetrics() {
        MediaConstants.LOG_LEVEL.CORE.toString();
        mediaId = "NA";
        startTime = 0L;
        endTime = 0L;
        startTimes = Collections.synchronizedList(new ArrayList<>());
        durations = Collections.synchronizedList(new ArrayList<>());
        MediaConstants.MEDIA_PLAYER.NATIVE.toString();
        MediaConstants.MEDIA_DECODER.NATIVE.toString();
        MediaConstants.MEDIA_START_TYPE.NORMAL.toString();
        MediaConstants.MEDIA_FINISH_TYPE.USER.toString();
        new ArrayList<>();
        new ArrayList<>();
        errorCounts = new HashMap<>();
        retryCount = 0;
        timings = new HashMap<>();
        bytesSent = 0L;
        lastPosition = -1L;
        sourceName = "NA";
        lastUpdate = 0L;
        lastEventTime = -1L;
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        active = false;
    }

    /**
     * Adds up every recorded segment duration; an empty list gives 0, and durations [1500, 2500]
     * give 4000.
     */
    public long totalDuration() {
        if (durations.isEmpty()) return 0;
        long total=0;
        for (Long segment : durations) total += segment;
        return total;
    }
}
