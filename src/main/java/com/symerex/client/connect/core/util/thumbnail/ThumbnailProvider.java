package com.symerex.client.connect.core.util.thumbnail;

import com.symerex.client.rest.MobiRestURL;

import java.net.URL;

import okhttp3.HttpUrl;

/**
 * The image service's thumbnail addresses: one image by id, in a size and a format.
 */
public class ThumbnailProvider {
    public final MobiRestURL restUrl;

    public ThumbnailProvider(MobiRestURL restUrl) {
        this.restUrl = restUrl;
    }

    /**
     * The thumbnail of the image id, width x height pixels (keepAspect: fitted within, not
     * cropped), in the format (e.g. "PNG").
     */
    public URL getThumbnailURL(String imageId, int width, int height, boolean keepAspect, String format) {
        HttpUrl url = restUrl.getBaseUrl().newBuilder()
                .addPathSegments("image/v5")
                .addPathSegments(restUrl.settings.getCarrierProductVersion())
                .addPathSegment("thumbnail")
                .addPathSegment(imageId)
                .addQueryParameter("width", String.valueOf(width))
                .addQueryParameter("height", String.valueOf(height))
                .addQueryParameter("keep_aspect", String.valueOf(keepAspect))
                .addQueryParameter("format", format != null ? format.toLowerCase() : "png")
                .build();
        return url.url();
    }
}
