package com.symerex.client.connect.core.media.data;

/**
 * The seek-thumbnail quality to ask for per kind of stream, from the client config's
 * "seek_thumbnail_quality" object; a kind it leaves out asks for "medium".
 */
public class SeekThumbnailQualityConfiguration {
    public String live;
    public String vod;
    public String recording;

    public String getLive() {
        return live != null ? live : "medium";
    }

    public String getVod() {
        return vod != null ? vod : "medium";
    }

    public String getRecording() {
        return recording != null ? recording : "medium";
    }
}
