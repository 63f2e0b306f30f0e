package com.symerex.client.connect.core.util.thumbnail;

import com.symerex.client.connect.core.util.FrescoImage;

/**
 * The client config's "thumbnail_request_sizes": the sizes to ask the image service for, by
 * image aspect.
 */
public class ThumbnailRequestSizes {
    public ThumbnailSizes wallpaper;
    public ThumbnailSizes poster;
    public ThumbnailSizes landscape;
    public ThumbnailSizes logo;

    public ThumbnailSizes getThumbnailSizes(FrescoImage.ImageAspect aspect) {
        switch (aspect) {
            case WALLPAPER:
                return wallpaper;
            case POSTER:
                return poster;
            case LOGO:
                return logo;
            case LANDSCAPE:
            default:
                return landscape;
        }
    }
}
