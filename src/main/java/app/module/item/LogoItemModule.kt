package app.module.item

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.itv.tv.platform.R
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

    override fun bindViewHolder(data: ContentData, itemVH: LogoViewHolder, activity: Activity, loggingDecorator: TileMapper) {
        val content = data as ContentData
        val vh = itemVH as LogoViewHolder

        // container may be null when the layout has neither parent id.
        vh.container?.apply {
            // Takes the first metadata format as the description; an empty list throws
            // IndexOutOfBoundsException.
            contentDescription = content.buildMetadataFormats()[0]
        }
        vh.itemView.setOnClickListener(FreeScrollClickListener(content))
        delegate.bindViewHolder(content, vh, activity, loggingDecorator)
    }

    /** The logo item layout: the logo image with its label underneath. */
    override fun createViewHolder(parent: ViewGroup): LogoViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.module_logo_grid_item, parent, false)
        return LogoViewHolder(view)
    }
}
