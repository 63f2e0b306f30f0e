package app.ui.widget;

import android.net.Uri;
import android.widget.ImageView;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.symerex.client.connect.core.aggregator.rest.Tile;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.util.FrescoImage;

import java.util.List;

import app.epg.guide.ChannelItem;
import app.tvcontroller.StringUtils;

/**
 * Loads the pictures of content items, channels and networks into image views (through Fresco for
 * drawee views), and works out the image address and the network of a content item.
 */
public final class ImageLoaders {
    /** Loads content images sized from resources. */
    public static final ContentLoader contentLoader = new ContentLoader();
    /** Loads images by address and works out content image addresses. */
    public static final ContentTracker contentTracker = new ContentTracker();

    private ImageLoaders() {
    }

    /** Shows the image at the address; an empty address clears the view. */
    public static void load(String url, ImageView view) {
        if (view == null) {
            return;
        }
        if (view instanceof SimpleDraweeView) {
            FrescoImage.Builder builder = new FrescoImage.Builder(view);
            builder.imageUrl = url;
            builder.apply();
        } else {
            view.setImageURI(StringUtils.isEmpty(url) ? null : Uri.parse(url));
        }
    }

    public static void loadImage(String url, SimpleDraweeView view) {
        load(url, view);
    }

    /** Shows the content's thumbnail, or its own image when it has no thumbnail. */
    public static void loadImage(ContentData content, ImageView view) {
        if (content == null || !(view instanceof SimpleDraweeView)) {
            return;
        }
        new FrescoImage.Builder(view).setFromContent(content, "thumbnail", true).apply();
    }

    /** Shows the channel's logo. */
    public static void loadChannelImage(ChannelItem channel, ImageView view) {
        if (channel == null || !(view instanceof SimpleDraweeView)) {
            return;
        }
        FrescoImage.Builder builder = new FrescoImage.Builder(view);
        builder.imageId = channel.thumbnailId;
        if (StringUtils.isNotEmpty(channel.thumbnailFormats)) {
            builder.format = channel.thumbnailFormats.get(0);
        }
        builder.aspect = FrescoImage.ImageAspect.LOGO;
        builder.apply();
    }

    /** The address of the image a tile shows for its content: the tile's thumbnail, else the content's. */
    public static String resolveUrl(ContentData content, Tile tile) {
        if (tile != null && StringUtils.isNotEmpty(tile.thumbnail_id)) {
            String format = StringUtils.isNotEmpty(tile.thumbnail_format_list) ? tile.thumbnail_format_list.get(0) : "PNG";
            return ContentTracker.thumbnailUrl(tile.thumbnail_id, format);
        }
        return getImageUrl(content, null);
    }

    /** The address of the content's thumbnail, or the fallback address when it has none. */
    public static String getImageUrl(ContentData content, String fallback) {
        return contentTracker.getImageUrl(content, fallback);
    }

    /**
     * The network the content is shown under: the given network when there is one, else the
     * tile's, else the content's only provider network; null when none is known.
     */
    public static String getPreferredNetwork(ContentData content, String network) {
        if (StringUtils.isNotEmpty(network)) {
            return network;
        }
        if (content == null) {
            return null;
        }
        if (content.tile != null && StringUtils.isNotEmpty(content.tile.network)) {
            return content.tile.network;
        }
        List<String> networks = null;
        if (content.programData != null) {
            networks = content.programData.provider_networks;
        } else if (content.vodData != null) {
            if (StringUtils.isNotEmpty(content.vodData.network)) {
                return content.vodData.network;
            }
            networks = content.vodData.provider_networks;
        } else if (content.seriesData != null) {
            if (StringUtils.isNotEmpty(content.seriesData.network)) {
                return content.seriesData.network;
            }
            networks = content.seriesData.provider_networks;
        }
        return networks != null && networks.size() == 1 ? networks.get(0) : null;
    }

    /** The same as getPreferredNetwork. */
    public static String getNetworkName(ContentData content, String network) {
        return getPreferredNetwork(content, network);
    }

    /** The same as getPreferredNetwork. */
    public static String resolveNetwork(ContentData content, String network) {
        return getPreferredNetwork(content, network);
    }

    /** Loads content images at sizes given by integer resources. */
    public static final class ContentLoader {
        /**
         * Shows the content's image at the size of the two integer resources (0 for the image's
         * own size), telling the listener, when given, how the load went.
         */
        public void loadContentImage(ContentData content, ImageView view, ControllerListener listener, int heightRes, int widthRes) {
            if (content == null || !(view instanceof SimpleDraweeView)) {
                return;
            }
            FrescoImage.Builder builder = new FrescoImage.Builder(view).setFromContent(content, "thumbnail", true);
            if (heightRes != 0 && widthRes != 0) {
                builder = builder.setSizeFromResources(widthRes, heightRes);
            }
            builder.controllerListener = listener;
            builder.apply();
        }

        public void loadContentImage(ContentData content, ImageView view) {
            loadContentImage(content, view, null, 0, 0);
        }
    }
}
