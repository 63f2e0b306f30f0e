package app.client.tv.main.core.tracking

import android.widget.ImageView
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.util.FrescoImage

/**
 * Loads the logo of the content's channel or network into the TV player header's logo view (a
 * Fresco view); a content without a logo image clears the view.
 */
object ContentTracker {
    const val LOGO_IMAGE = "logo"

    @JvmStatic
    fun loadImage(content: ContentData, view: ImageView) {
        FrescoImage.Builder(view).setFromContent(content, LOGO_IMAGE, false).apply()
    }
}
