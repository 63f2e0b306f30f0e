package com.symerex.client.rest.data;

/**
 * A media item of a channel.
 */
public class MediaData {
    public String media_id;
    public String media_class;
    public String media_aspect_ratio;
    public String artifact_type;
}
