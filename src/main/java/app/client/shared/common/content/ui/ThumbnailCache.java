package app.client.shared.common.content.ui;

import com.symerex.client.connect.core.util.FrescoImage;
import com.symerex.client.connect.core.util.clientconfig.ClientConfig;
import com.symerex.client.connect.core.util.thumbnail.Size;

import java.util.Map;

/**
 * What image loading remembers between images: the aspect guessed for a view size and the
 * thumbnail size chosen for an aspect and width, with the client config the sizes come from.
 */
public class ThumbnailCache {
    public static final String TAG = "ThumbnailCache";
    public final ClientConfig config;
    public Map<String, FrescoImage.ImageAspect> aspectCache;
    public Map<String, Size> sizeCache;

    public ThumbnailCache(ClientConfig config) {
        this.config = config;
    }
}
