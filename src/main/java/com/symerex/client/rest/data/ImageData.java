package com.symerex.client.rest.data;

import java.util.List;

/**
 * An image of a channel, programme or asset: its id and name ("thumbnail", "wallpaper" ...),
 * the formats it is served in, and where it may be shown.
 */
public class ImageData {
    public String id;
    public String name;
    public List<String> formats;
    public String visibility;
}
