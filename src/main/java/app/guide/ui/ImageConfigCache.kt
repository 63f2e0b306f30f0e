/*
 * Holds a client config together with two string-keyed maps, one for image aspects and one for
 * thumbnail sizes.
 */
package app.guide.ui

import com.symerex.client.connect.core.util.FrescoImage
import com.symerex.client.connect.core.util.clientconfig.ClientConfig
import com.symerex.client.connect.core.util.thumbnail.Size

class ImageConfigCache(var clientConfig: ClientConfig) {
    /**
     * Both maps are lateinit, so reading either one before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var imageAspects: HashMap<String, FrescoImage.ImageAspect>
    private lateinit var thumbnailSizes: HashMap<String, Size>

    companion object {
        const val TAG = "n0"
    }
}
