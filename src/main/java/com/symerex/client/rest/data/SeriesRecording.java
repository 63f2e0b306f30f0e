package com.symerex.client.rest.data;

/**
 * A series recording rule of a profile: the series, the channel (or all channels), whether
 * reruns are recorded, and the extra time recorded after each episode.
 */
public class SeriesRecording {
    public long _objectId;
    public String id;
    public String name;
    public String profile_id;
    public String series_id;
    public String channel_id;
    public long creation_time;
    public boolean allow_repeat_recording;
    public String post_roll_duration;
    public boolean is_series_across_all_channels;
}
