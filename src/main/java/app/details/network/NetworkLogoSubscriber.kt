/*
 * Receives the network's content item from a Single and, when one arrives, loads its thumbnail
 * into the details screen's icon view through a FrescoImage builder. It attaches
 * NetworkLogoListener so the name is replaced by the logo once the image is set. A failed lookup
 * is only logged at debug level and leaves the name in place.
 */
package app.details.network

import app.core.logging.Logger2
import com.itv.tv.platform.R
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.log.event.EventConstants
import com.symerex.client.connect.core.util.FrescoImage
import com.symerex.client.connect.mobile.details.NetworkDetailsActivity
import com.symerex.client.rest.data.ImageData

class NetworkLogoSubscriber(val activity: NetworkDetailsActivity) : rx.SingleSubscriber<ContentData?>() {

    override fun onError(error: Throwable) {
        Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG,
                "Failed to load network logo: $error")
    }

    override fun onSuccess(content: ContentData?) {
        // A null result is ignored and the icon is left unset.
        if (content != null) {
            val imageData = ImageData(content.name, content.shortDescription, "thumbnail")
            val builder = FrescoImage.Builder(activity.networkIcon)
            builder.setSizeFromResources(R.integer.logo_width, R.integer.logo_height)
            builder.setImageData(imageData)
            builder.controllerListener = NetworkLogoListener(activity)
            builder.apply()
        }
    }

    companion object {

        private val TAG = "NetworkDetails"
    }
}
