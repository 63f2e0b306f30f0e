/*
 * Binds card-style tiles. It loads the holder's thumbnail as a card-sized image with the wallpaper
 * aspect, then applies the common binding and the text fields. bindImage is overridden to do
 * nothing.
 */
package app.ui.tiles

import android.app.Activity
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.content.util.ContentUtils
import app.core.content.TileMapper
import app.guide.ui.ExpandableTextListener
import app.ui.module.ModuleHolder
import com.itv.tv.platform.R
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.util.FrescoImage

class CardTilePresenter<T> : ContentBinder<T>() where T : RecyclerView.ViewHolder, T : ModuleHolder {

    override fun bindImage(data: ContentData, imageView: ImageView) {}

    override fun bindViewHolder(data: ContentData?, view: T, activity: Activity?, d1: TileMapper?) {
        val viewHolder = view as ModuleHolder

        // A holder without a thumbnail skips image loading but is still bound below.
        viewHolder.getThumbnail()?.let {
            val builder = FrescoImage.Builder(it)
            builder.setContentData(data)
            builder.setSizeFromResources(R.integer.card_width, R.integer.card_height)
            builder.aspect = FrescoImage.ImageAspect.WALLPAPER
            // The image controller reports to a listener that holds the heading text view.
            builder.controllerListener = ExpandableTextListener(viewHolder.getHeadingText(), false)
            builder.apply()
        }

        bindCommon(data, view, activity, d1)
        // data is asserted non-null only here, after bindCommon has already run, and view must
        // also implement ContentTile or the cast throws.
        ContentUtils.bindTextFields(data!!, view as ContentTile)
    }
}
