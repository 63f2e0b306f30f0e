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

    /** An image known by its id, its formats (comma-separated) and its name. */
    public ImageData(String id, String formats, String name) {
        this.id = id;
        this.formats = formats == null || formats.isEmpty() ? new java.util.ArrayList<>()
                : new java.util.ArrayList<>(java.util.Arrays.asList(formats.split(",")));
        this.name = name;
    }
}
