package app.module.item

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import app.core.content.TileMapper
import app.detail.child.AbstractPresenter
import app.ui.tiles.LogoTilePresenter
import com.symerex.client.connect.core.datasources.ContentData

/**
 * Maps the content data to the layout with just a logo image and label underneath.
 */
open class LogoItemModule : AbstractPresenter<ContentData, LogoViewHolder>() {
    private val delegate = LogoTilePresenter<LogoViewHolder>()

    override fun bindViewHolder(data: Any, itemVH: RecyclerView.ViewHolder, activity: Activity, loggingDecorator: TileMapper) {
        val content = data as ContentData
        val vh = itemVH as LogoViewHolder

        // container may be null when the layout has neither parent id.
        vh.container?.apply {
            // Takes the first metadata format as the description; an empty list throws
            // IndexOutOfBoundsException.
            contentDescription = content.buildMetadataFormats()[0]
        }
        delegate.bindViewHolder(content, vh, activity, loggingDecorator)
    }
}
