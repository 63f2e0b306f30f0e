package app.epg;

import com.symerex.client.connect.core.datasources.ContentData;

import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A time slot, given as a start and a duration in seconds, that can hold a list of guide content data
 */
public class TimeWindow {
  public List<ContentData> contents;
  public final long startSeconds;
  public final int durationSeconds;
  public String label;

  public TimeWindow(long startSeconds, int durationSeconds) {
    contents = new ArrayList<>();
    this.startSeconds = startSeconds;
    this.durationSeconds = durationSeconds;
  }

  /**
   * End is start plus duration in seconds, so a window at 3600 lasting 1800 ends at 5400; the
   * result is exclusive of nothing, just the sum.
   */
  public long getEnd() {
    return startSeconds + durationSeconds;
  }

  @Override
  public String toString() {
    // Seconds are multiplied by 1000 because formatHourMinute is given milliseconds here.
    return new StringBuilder("Window ")
        .append(TimeUtils.formatHourMinute(startSeconds * 1000L))
        .append(" - ")
        .append(TimeUtils.formatHourMinute(getEnd() * 1000L))
        .toString();
  }

}
