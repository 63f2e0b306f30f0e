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

    public ImageData() {
    }

    /** An image by id in one format, under the given name (such as "thumbnail"). */
    public ImageData(String id, String format, String name) {
        this.id = id;
        this.formats = format != null ? java.util.Collections.singletonList(format) : null;
        this.name = name;
    }
}
