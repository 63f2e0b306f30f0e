package com.symerex.client.rest.data;

import java.util.List;

/**
 * A recording of a programme (network PVR or set-top box), as the recording service sends it
 * and as the recordings store keeps it. Times are in seconds.
 */
public class Recording {
    /** The store's own id; 0 until the recording is stored. */
    public long _objectId;
    public String _category;
    public long _last_update_time;
    public String id;
    public String rec_uid;
    public String name;
    public String description;
    public String profile_id;
    public String client_device_id;
    public String program_id;
    public String channel_id;
    public String backend_channel_id;
    public String series_id;
    public String series_name;
    public String shared_ref_id;
    public List<String> category;
    public List<String> genre_list;
    public String child_protection_rating;
    public long start_time;
    public long end_time;
    public long recording_start_time;
    public long recording_end_time;
    public String actual_start_time;
    public long expiry_time;
    public String post_roll_duration;
    public String recording_status;
    public String recording_stb_status;
    public String recording_stb_error_code;
    public List<String> sku_id;
    public String media_id;
    public String media_class;
    public String media_aspect_ratio;
    public String guide_provider;
    public String netpvr_shard_id;
    public String thumbnail_id;
    public List<String> thumbnail_formats;
}
