package com.symerex.client.rest.data;

/**
 * The body of a series recording change.
 */
public class UpdateSeriesRecording {
    public String id;
    public String series_id;
    public String channel_id;
    public boolean allow_repeat_recording;
    public String post_roll_duration;
    public boolean is_series_across_all_channels;
}
