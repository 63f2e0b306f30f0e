package com.symerex.client.rest.data;

/**
 * The body of a new series recording.
 */
public class CreateSeriesRecording {
    public String series_id;
    public String channel_id;
    public boolean allow_repeat_recording;
    public String post_roll_duration;
    public boolean is_series_across_all_channels;
}
