package com.symerex.client.rest.data;

/**
 * One recently watched item of a profile. Positions and duration are whole numbers as text.
 */
public class RecentsListItem {
    public String ref_id;
    public String ref_type;
    public String current_stream_position;
    public String duration;
    public long creation_time;
    public boolean completed;
    public String category;
    public String em_format;
    public String percent_completed;
}
