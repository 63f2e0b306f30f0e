package app.epg.guide;

import android.content.res.Configuration;
import android.content.res.Resources;

import app.content.util.ServiceLocator;
import app.util.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The guide's timeline: the window of guide data it spans (epoch seconds), the part of it shown
 * at once, the focused time, and the pixel scale that EpgFragment sets once the grid's width is
 * known.
 */
public class EpgConfig {
    /** Days of guide data kept before (and shown after) now, when the client config names none. */
    public static final int DEFAULT_RETENTION_DAYS = 7;

    /** Start of the guide window, on a half hour. */
    public long windowStart;
    /** Length of the guide window in seconds. */
    public long windowDuration;
    /** Seconds of the timeline shown across the grid at once. */
    public final long visibleRange;
    /** The time at the grid's left edge. */
    public long focusTime;
    /** The current time, as of the last reset. */
    public long now;

    /** Width of the programme grid in pixels, and its scale: seconds per pixel and pixels per second. */
    public int contentWidth;
    public float pixelScale;
    public float inversePixelScale;

    /** Live marker and progress padding of the airing programmes. */
    public boolean liveVisible = true;
    public boolean progressVisible = true;
    public boolean progressFull = false;
    /** Cells refresh their progress padding after each scroll. */
    public boolean needsChildUpdate = true;
    /** Timeline labels cut off on the left are padded to stay readable. */
    public boolean paddingEnabled = true;
    /** The timeline shows the focused time's label, and programmes do not change its date. */
    public boolean showTimeLabel = false;
    /** Rows are repeated endlessly once there are more than 8 channels. */
    public boolean limitRows = false;

    /** Touch screens scroll the grid by gesture, snap to the half hour and vibrate on snapping. */
    public final boolean gestureEnabled;
    public final boolean snapToHour;
    public final boolean vibrationEnabled;
    public long animationDelay = 0L;
    public long animationDuration = 200L;

    /**
     * @param visibleRangeMinutes minutes of the timeline shown across the grid
     */
    public EpgConfig(int visibleRangeMinutes, Resources resources) {
        this.visibleRange = visibleRangeMinutes * 60L;
        boolean touch = resources.getConfiguration().touchscreen != Configuration.TOUCHSCREEN_NOTOUCH;
        this.gestureEnabled = touch;
        this.snapToHour = touch;
        this.vibrationEnabled = touch;
        reset();
    }

    /**
     * Days of guide data kept, from the client config's epg_config "retention_days".
     */
    public static int getRetentionDays() throws JSONException {
        JSONObject epgConfig = ServiceLocator.getClientConfig().getJsonObject("epg_config");
        return epgConfig == null ? DEFAULT_RETENTION_DAYS : epgConfig.optInt("retention_days", DEFAULT_RETENTION_DAYS);
    }

    /**
     * Moves the window to the current time: it spans the retention period before and after the
     * current half hour, and the focus goes to the current half hour.
     */
    public void reset() {
        now = TimeUtils.serverTimeSeconds();
        long retention = EpgConfig2.getInstance().retentionSeconds;
        long halfHour = TimeUtils.floorToHalfHour(now);
        windowStart = halfHour - retention;
        windowDuration = 2 * retention;
        focusTime = clampTime(halfHour);
    }

    public long windowEnd() {
        return windowStart + windowDuration;
    }

    /**
     * The time kept inside the window, so that a full visible range still fits after it.
     */
    public long clampTime(long time) {
        return Math.min(Math.max(windowStart, time), windowStart + windowDuration - visibleRange);
    }

    /**
     * The width in pixels of the given number of seconds.
     */
    public int toPixels(long seconds) {
        return Math.round(seconds * inversePixelScale);
    }
}
