package app.ui.widget

import android.widget.ImageView
import app.content.util.ContentUtils
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.datasources.ContentData

/**
 * Loads images by address, fitted whole or filling the view, and works out the address of a
 * content item's thumbnail.
 */
class ContentTracker {

    fun loadImage(url: String?, view: ImageView, fitCenter: Boolean = false) {
        if (view is SimpleDraweeView) {
            view.hierarchy.setActualImageScaleType(
                if (fitCenter) ScalingUtils.ScaleType.FIT_CENTER else ScalingUtils.ScaleType.CENTER_CROP
            )
        }
        ImageLoaders.load(url, view)
    }

    /** The address of the content's thumbnail, or the fallback when the content has none. */
    fun getImageUrl(content: ContentData?, fallback: String?): String? {
        val image = if (content == null) null else ContentUtils.getImageByType("thumbnail", content)
        if (image?.id == null) {
            return fallback
        }
        return thumbnailUrl(image.id, image.formats?.firstOrNull() ?: "PNG")
    }

    companion object {
        /** The image service's address of an image, at its own size. */
        @JvmStatic
        fun thumbnailUrl(imageId: String, format: String): String =
            AppManager.coreController.getThumbnailProvider().getThumbnailURL(imageId, 0, 0, true, format).toString()

        /** Shows the content's thumbnail (or its own image) in the view. */
        @JvmStatic
        fun loadImage(content: ContentData?, view: ImageView?) {
            if (content != null && view != null) {
                ImageLoaders.loadImage(content, view)
            }
        }

        /** The network the content is shown under; see ImageLoaders.getPreferredNetwork. */
        @JvmStatic
        fun getNetworkName(content: ContentData?, network: String?): String? =
            ImageLoaders.getPreferredNetwork(content, network)
    }
}
