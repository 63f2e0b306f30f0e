/*
 * Accumulates playback statistics for a logged event, keeping every value, counts included, as a
 * string with JSON keys from Gson's @SerializedName. The constructor calls resetMediaStatsInfo to
 * set defaults, and the same call clears the object for reuse. updateCount, setEndReason and
 * update then fill fields as playback proceeds. equals and hashCode cover all sixteen serialized
 * fields.
 */
package com.symerex.client.connect.core.log.event.payload;

import app.core.logging.JsonSerializable;
import app.media.metrics.PlaybackMetrics;

import com.google.gson.annotations.SerializedName;
import com.symerex.client.rest.data.DefaultConstants;
import com.symerex.client.util.ServerClock;

import java.util.Objects;

public class MediaStats extends JsonSerializable {

  @SerializedName("media_startup_time") public String MediaStartupTimeSeconds;
  @SerializedName("media_consumption_duration") public String MediaConsumedDurationSeconds;
  @SerializedName("video_end_reason") public String VideoEndReason;
  @SerializedName("video_end_reason_details") public String VideoEndReasonDetail;
  @SerializedName("media_started_timestamp") public String MediaStartedTimestamp;
  @SerializedName("media_ended_timestamp") public String MediaLastTimestamp;
  @SerializedName("bit_rate") public String BitRate;
  @SerializedName("megabytes_received") public String MegaBytesReceived;
  @SerializedName("highest_variant") public String HighestVariant;
  @SerializedName("video_start_position") public String VideoStartPosition;
  @SerializedName("video_last_position") public String VideoLastPosition;
  @SerializedName("pause_count") public String PauseCount;
  @SerializedName("rewind_count") public String RewindCount;
  @SerializedName("fast_forward_count") public String FastForwardCount;
  @SerializedName("program_started_timestamp") public String PlayStartedTimestamp;
  @SerializedName("program_ended_timestamp") public String PlayEndedTimestamp;

  /**
   * Text "0" serves as the reset value of the three counters and as the marker updateCount checks
   * before incrementing.
   */
  public static final String DEFAULT_INT = String.valueOf(0);
  public static final String DEFAULT_PLAYBACK_SESSION_ID = String.valueOf(DefaultConstants.DEFAULT_PLAYBACK_SESSION_ID);

  /**
   * Only the constant's name reaches the payload: setEndReason stores reason.toString(), so USER
   * is logged as "USER".
   */
  public enum EndReason {
    END_OF_MEDIA, USER, ERROR, SYSTEM_INTERRUPT,PLAYBACK_NOT_ENDED
  }

  public MediaStats() {
    this.resetMediaStatsInfo();
  }

  @Override public boolean equals(Object other) {
    boolean ret = true;

    if (this == other) {
      ret = true;
    } else if (null == other || MediaStats.class != other.getClass()) {
      ret = false;
    } else {
      MediaStats o = (MediaStats) other;
      if (!(Objects.equals(this.MediaStartupTimeSeconds, o.MediaStartupTimeSeconds)
          && Objects.equals(this.MediaConsumedDurationSeconds, o.MediaConsumedDurationSeconds)
          && Objects.equals(this.VideoEndReason, o.VideoEndReason)
          && Objects.equals(this.VideoEndReasonDetail, o.VideoEndReasonDetail)
          && Objects.equals(this.MediaStartedTimestamp, o.MediaStartedTimestamp)
          && Objects.equals(this.MediaLastTimestamp, o.MediaLastTimestamp)
          && Objects.equals(this.BitRate, o.BitRate)
          && Objects.equals(this.MegaBytesReceived, o.MegaBytesReceived)
          && Objects.equals(this.HighestVariant, o.HighestVariant)
          && Objects.equals(this.VideoStartPosition, o.VideoStartPosition)
          && Objects.equals(this.VideoLastPosition, o.VideoLastPosition)
          && Objects.equals(this.FastForwardCount, o.FastForwardCount)
          && Objects.equals(this.RewindCount, o.RewindCount)
          && Objects.equals(this.PauseCount, o.PauseCount)
          && Objects.equals(this.PlayStartedTimestamp, o.PlayStartedTimestamp)
          && Objects.equals(this.PlayEndedTimestamp, o.PlayEndedTimestamp)
          )) {
        ret = false;
      }
    }

    return ret;

  }

  public final String getCurrentServerTimeSeconds() {
    // Divides the server clock's milliseconds by 1000 with integer division, so 12,999 ms becomes
    // "12".
    return String.valueOf((ServerClock.getInstance().currentTimeMillis() / 1000L));
  }

  @Override public int hashCode() {
    return Objects.hash(MediaStartupTimeSeconds, MediaConsumedDurationSeconds, VideoEndReason,
        VideoEndReasonDetail, MediaStartedTimestamp, MediaLastTimestamp, BitRate,
        MegaBytesReceived, HighestVariant, VideoStartPosition, VideoLastPosition, FastForwardCount,
        RewindCount, PauseCount,PlayStartedTimestamp,PlayEndedTimestamp);
  }

  /**
   * Restores defaults: counters, bit rate, megabytes and consumed duration to "0", reason fields
   * and variant to "NA", and timestamps, positions and startup time to empty strings.
   */
  public void resetMediaStatsInfo() {
    FastForwardCount = DEFAULT_INT;
    RewindCount = DEFAULT_INT;
    PauseCount = DEFAULT_INT;
    MediaStartupTimeSeconds = "";
    VideoEndReason = "NA";
    VideoEndReasonDetail = "NA";
    MediaStartedTimestamp = "";
    MediaLastTimestamp = "";
    BitRate = "0";
    MegaBytesReceived = "0";
    HighestVariant = "NA";
    VideoStartPosition = "";
    VideoLastPosition = "";
    PlayStartedTimestamp = "";
    PlayEndedTimestamp = "";
    MediaConsumedDurationSeconds = "0";
  }

  public void updateCount(String type) {
    // Matches case-insensitively, so "Pause" and "PAUSE" both count. Any other type leaves every
    // counter unchanged, and a null type throws NullPointerException.
    if (type.equalsIgnoreCase("forward")) {
      // A "0" counter goes straight to "1"; otherwise the text is parsed and incremented, so "4"
      // becomes "5". A non-numeric value throws NumberFormatException.
      FastForwardCount =
          DEFAULT_INT.equals(FastForwardCount) ? "1" : String.valueOf(Integer.parseInt(FastForwardCount) + 1);
    } else if (type.equalsIgnoreCase("rewind")) {
      RewindCount =
          DEFAULT_INT.equals(RewindCount) ? "1" : String.valueOf(Integer.parseInt(RewindCount) + 1);
    } else if (type.equalsIgnoreCase("pause")) {
      PauseCount =
          DEFAULT_INT.equals(PauseCount) ? "1" : String.valueOf(Integer.parseInt(PauseCount) + 1);
    }
  }

  public void setEndReason(EndReason reason, String detail) {
    // A null reason throws NullPointerException; detail is stored as given, null included.
    VideoEndReason = reason.toString();
    VideoEndReasonDetail = detail;
  }

  public void update(PlaybackMetrics metrics) {
    // A null metrics object leaves every field as it was.
    if (metrics == null)
      return;

    // Integer division drops the fraction: a startTime of 2,500 gives "2".
    MediaStartupTimeSeconds = String.valueOf(metrics.startTime / 1000L);
    MediaConsumedDurationSeconds = String.valueOf(metrics.endTime / 1000L);
    BitRate = String.valueOf(metrics.bytesSent);
    // Divides by 1048576 (2^20) with long division before rounding, so the result is already
    // whole: 3,000,000 gives "2".
    MegaBytesReceived = String.valueOf(Math.round(metrics.lastUpdate / 1048576L));
    HighestVariant = metrics.sourceName;
  }
}
