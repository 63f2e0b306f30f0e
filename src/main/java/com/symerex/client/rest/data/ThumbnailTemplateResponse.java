package com.symerex.client.rest.data;

/**
 * The seek-thumbnail address template of one media type ({MID} and {QUALITY} stand for the media
 * id and the quality).
 */
public class ThumbnailTemplateResponse {
    public String url_template;
}
