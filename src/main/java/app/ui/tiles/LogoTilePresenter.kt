/*
 * Binds tile images as logos. Each image view is loaded from the content data through FrescoImage,
 * using the logo width and height resources and the LOGO aspect. All other binding is left to
 * ContentBinder.
 */
package app.ui.tiles

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.itv.tv.platform.R
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.util.FrescoImage
import app.ui.module.ModuleHolder

class LogoTilePresenter<T> : ContentBinder<T>() where T : RecyclerView.ViewHolder, T : ModuleHolder {

    override fun bindImage(data: ContentData, imageView: ImageView) {
        val builder = FrescoImage.Builder(imageView)
        builder.setContentData(data)
        builder.setSizeFromResources(R.integer.logo_width, R.integer.logo_height)
        builder.aspect = FrescoImage.ImageAspect.LOGO
        builder.apply()
    }
}
