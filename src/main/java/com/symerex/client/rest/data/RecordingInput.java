package com.symerex.client.rest.data;

/**
 * The body of a single recording action: the programme and channel it is for, and the extra
 * time recorded after the programme.
 */
public class RecordingInput {
    public String program_id;
    public String channel_id;
    public String post_roll_duration;
}
