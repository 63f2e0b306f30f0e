package com.symerex.client.connect.core.util;

import android.content.res.Resources;
import android.net.Uri;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.util.thumbnail.Size;
import com.symerex.client.connect.core.util.thumbnail.ThumbnailRequestSizes;
import com.symerex.client.connect.core.util.thumbnail.ThumbnailSizes;
import com.symerex.client.rest.data.ImageData;

import app.tvcontroller.StringUtils;
import app.content.util.ContentUtils;
import app.di.AppComponent2;
import app.client.shared.common.content.ui.ThumbnailCache;
import app.core.logging.Logger2;

import java.util.HashMap;
import java.util.Map;

/**
 * The FrescoImage class is a wrapper around the fresco library for loading images.
 * At the very least a URI or ImageId is needed to fetch the image.
 * The desired width/height is used to pick a scaled thumbnail size.
 * Extra properties of an image request can be provided with a ControllerListener or
 * Postprocessor.
 */
public class FrescoImage {
    /**
     * Classifies the aspect of an image based on its name.
     * Image names in {@link ImageData} are matched against these enum types.
     */
    public enum ImageAspect {
        WALLPAPER, POSTER, LANDSCAPE, LOGO;

        public static final Map<String, ImageAspect> aspectsByName;

        static {
            ImageAspect[] values = ImageAspect.values();
            // Sizes the map for the default 0.75 load factor so it never rehashes: 4 values gives
            // a capacity of 6.
            int capacity = (int) (values.length / 0.75F + 1.0F);
            Map<String, ImageAspect> map = new HashMap<String, ImageAspect>(capacity);
            for (ImageAspect value : values) {
                map.put(value.name(), value);
            }
            aspectsByName = map;
        }
    }

    public static class Builder {
        // required
        public ImageView view;
        // image
        public String imageId;
        public String imageUrl;
        public String format = "PNG";
        public int width;
        public int height;
        // optional
        public ImageAspect aspect;
        public ControllerListener controllerListener;
        public Postprocessor postprocessor;
        /** The drawable shown until the image arrives; 0 for none. */
        public int placeholderRes;

        /**
         * @param view view to apply fresco onto
         */
        public Builder(ImageView view) {
            this.view = view;
        }

        /**
         * Starts the fetch given the parameters provided
         */
        public void apply() {
            FrescoImage fetchImage = new FrescoImage(this);
            // With no URI the controller is given a null URI, which clears any image already shown
            // in the view.
            if (fetchImage.requestBuilder == null) {
                fetchImage.controllerBuilder = fetchImage.controllerBuilder.setUri((Uri) null);
            } else {
                ImageRequest request = fetchImage.requestBuilder.build();
                fetchImage.controllerBuilder = fetchImage.controllerBuilder.setImageRequest(request);
            }

            DraweeController controller = fetchImage.controllerBuilder.build();
            if (placeholderRes != 0) {
                ((SimpleDraweeView) fetchImage.view).getHierarchy().setPlaceholderImage(placeholderRes);
            }
            ((SimpleDraweeView) fetchImage.view).setController(controller);
        }

        /** Shows the drawable until the image arrives (0: none). */
        public Builder setPlaceholder(int placeholderRes) {
            this.placeholderRes = placeholderRes;
            return this;
        }

        /**
         * The width and height is dependent upon the type of tile provided.
         * @param imageType 0 for banner, 1 for wallpaper, 2 for tile
         * @return this
         */
        public Builder setImageType(int imageType) {
            // Sizes come from integer resources, not dimensions, so they are not scaled for screen
            // density.
            switch (imageType) {
                case 0: {
                    return setSizeFromResources(R.integer.banner_width, R.integer.banner_height);
                }
                case 2: {
                    return setSizeFromResources(R.integer.tile_width, R.integer.tile_height);
                }
                case 1: {
                    return setSizeFromResources(R.integer.bg_wallpaper_width, R.integer.bg_wallpaper_height);
                }
                default: {
                    throw new IllegalArgumentException("Incorrect image type provided!");
                }
            }
        }

        /**
         * Sets the width and height in pixels from dimension resources
         * @param widthResId width resource
         * @param heightResId height resource
         * @return this
         */
        public Builder setSizePixels(int widthResId, int heightResId) {
            Resources res = view.getContext().getResources();
            this.width = res.getDimensionPixelSize(widthResId);
            this.height = res.getDimensionPixelSize(heightResId);
            return this;
        }

        /**
         * Helper method to set the width and height given the width/height resources instead of literal values
         * @param widthResId width resource
         * @param heightResId height resource
         * @return this
         */
        public Builder setSizeFromResources(int widthResId, int heightResId) {
            Resources res = view.getContext().getResources();
            this.width = res.getInteger(widthResId);
            this.height = res.getInteger(heightResId);
            return this;
        }

        /**
         * This acts as both the imageId and format
         * @param content
         * @return this
         */
        public Builder setContentData(ContentData content) {
            this.imageId = content.name;
            // The content's shortDescription is used as the image format, defaulting to PNG when
            // it is empty.
            this.format = (StringUtils.isNotEmpty(content.shortDescription)) ?
                    content.shortDescription : "PNG";
            return this;
        }

        /**
         * Used to parse a single image from a ContentData object given the pattern name.
         * @param content from where to find the image
         * @param imageName how to find the image
         * @param useContent if true, defaults to using the image id as a fallback otherwise null
         * @return this
         */
        public Builder setFromContent(ContentData content, String imageName, boolean useContent) {
            ImageData imageData = ContentUtils.getImageByType(imageName, content);
            if (imageData != null) {
                return setImageData(imageData);
            } else if (useContent) {
                return setContentData(content);
            }
            return this;
        }

        /**
         * Load using the image id and format provided the ImageData object
         * @param imageData
         * @return this
         */
        public Builder setImageData(ImageData imageData) {
            this.imageId = imageData.id;
            this.format = StringUtils.isNotEmpty(imageData.formats) ?
                    imageData.formats.get(0) : "PNG";
            // If the aspect is not set yet, derive it from the image name
            if (aspect == null) {
                String imageName = imageData.name;
                // Image names are matched case-insensitively against the enum names, and unknown
                // names fall back to LOGO. A null name throws.
                ImageAspect type = ImageAspect.aspectsByName.get(imageName.toUpperCase());
                this.aspect = (type == null) ? ImageAspect.LOGO : type;
            }
            return this;
        }
    }

    public PipelineDraweeControllerBuilder controllerBuilder;
    public ImageRequestBuilder requestBuilder;
    public ImageView view;
    public Uri uri;

    public FrescoImage(Builder builder) {
        // first determine the image id
        String imageId = builder.imageId;
        this.view = builder.view;

        String format = StringUtils.isNotEmpty(builder.format) ?
                builder.format.toUpperCase() : "PNG";
        ThumbnailCache downloadCache = ((AppComponent2.ApiComponent) AppManager.dependencies).thumbnailCache.get();
        ImageAspect aspect = builder.aspect;
        float width = builder.width;
        float height = builder.height;

        // without a known aspect, guess it from the requested size and cache it per "widthxheight"
        if (aspect == null) {
            // The key uses float formatting, so 300x200 is stored as "300.0x200.0".
            String aspectKey = String.format("%sx%s", String.valueOf(width), String.valueOf(height));
            aspect = downloadCache.aspectCache != null ? downloadCache.aspectCache.get(aspectKey) : null;
            if (aspect == null) {
                aspect = ImageAspect.LANDSCAPE;
                // Within 10% of square counts as a LOGO. For example, 100x105 is a LOGO, a taller
                // image is a POSTER, and anything else is LANDSCAPE.
                if ((height * 0.9 <= width && width <= height * 1.1)
                        || (width * 0.9 <= height && height <= width * 1.1)) {
                    aspect = ImageAspect.LOGO;
                } else if (height > width) {
                    aspect = ImageAspect.POSTER;
                }
                // Both caches are created lazily on the shared ThumbnailCache and live beyond this
                // image.
                if (downloadCache.aspectCache == null) {
                    downloadCache.aspectCache = new HashMap<>();
                }
                downloadCache.aspectCache.put(aspectKey, aspect);
            }
        }

        // look up the scaled size for this aspect and width, caching the match
        String sizeKey = aspect.toString() + String.valueOf(width);
        Size size = downloadCache.sizeCache != null ? downloadCache.sizeCache.get(sizeKey) : null;
        if (size == null) {
            Logger2.getInstance().log(ThumbnailCache.TAG, EventConstants.LogLevel.DEBUG, "Cache not found: {} {}",
                    new Object[]{aspect, width});
            ThumbnailSizes thumbnailSizes = downloadCache.config
                    .get("thumbnail_request_sizes", ThumbnailRequestSizes.class).getThumbnailSizes(aspect);
            size = thumbnailSizes != null ? thumbnailSizes.matchWidth(width) : null;
            // A failed match is not cached, so the config lookup is repeated on the next request.
            if (size != null) {
                if (downloadCache.sizeCache == null) {
                    downloadCache.sizeCache = new HashMap<>();
                }
                downloadCache.sizeCache.put(sizeKey, size);
            }
        }
        // If no thumbnail size matches the width, the requested size is used instead.
        int scaledWidth = size != null ? (int) size.width : (int) width;
        int scaledHeight = size != null ? (int) size.height : (int) height;
        ControllerListener controllerListener = builder.controllerListener;
        Postprocessor postprocessor = builder.postprocessor;

        // setup the URI
        if (StringUtils.isNotEmpty(builder.imageUrl)) {
            this.uri = Uri.parse(builder.imageUrl);
        } else if (StringUtils.isNotEmpty(imageId)) {
            String urlStr = AppManager.coreController.getThumbnailProvider()
                    .getThumbnailURL(imageId, scaledWidth, scaledHeight, true, format).toExternalForm();
            this.uri = Uri.parse(urlStr);
        }
        // build the image request if there is a URI
        if (uri != null) {
            // Images under 250 px on their longer side go to Fresco's small-image disk cache;
            // unknown zero sizes never do.
            boolean small = (scaledWidth != 0 && scaledHeight != 0 &&
                    Math.max(scaledWidth, scaledHeight) < 250);

            requestBuilder = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setCacheChoice((small) ? ImageRequest.CacheChoice.SMALL : ImageRequest.CacheChoice.DEFAULT);

            if (postprocessor != null) {
                requestBuilder.setPostprocessor(postprocessor);
            }
        }

        // setup the controller, reusing the view's current one
        controllerBuilder = Fresco.newDraweeControllerBuilder()
                .setOldController(((SimpleDraweeView) view).getController());

        // add controller listener if there is one
        if (controllerListener != null) {
            controllerBuilder = controllerBuilder.setControllerListener(controllerListener);
        }
    }
}
