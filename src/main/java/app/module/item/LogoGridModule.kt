/*
 * Presents one content item as a logo grid tile through LogoViewHolder. Binding sets the
 * container's description, records the adapter position once, and then lets a LogoTilePresenter
 * bind the rest. The span count comes from an integer resource.
 */
package app.module.item

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IntegerRes
import androidx.recyclerview.widget.RecyclerView
import app.core.content.TileMapper
import app.detail.child.AbstractPresenter
import app.ui.tiles.LogoTilePresenter
import com.itv.tv.platform.R
import com.symerex.client.connect.core.datasources.ContentData

/**
 * Maps the content data to the layout with just a logo image and label underneath.
 */
class LogoGridModule : AbstractPresenter<ContentData, LogoViewHolder>() {
    private val delegate = LogoTilePresenter<LogoViewHolder>()

    override fun bindViewHolder(data: ContentData, itemVH: LogoViewHolder, activity: Activity, loggingDecorator: TileMapper?) {
        val content = data as ContentData
        val vh = itemVH as LogoViewHolder

        // A null container gets no description. The first metadata format is indexed directly, so
        // an empty list throws here.
        vh.container?.apply {
            contentDescription = content.buildMetadataFormats()[0]
        }

        // -1 means no position has been recorded yet, and later binds leave the first value in
        // place.
        if (vh.position == -1) {
            vh.position = vh.absoluteAdapterPosition
        }
        delegate.bindViewHolder(content, vh, activity, loggingDecorator)
    }

    override fun createViewHolder(parent: ViewGroup): LogoViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.module_logo_grid_item, parent, false)
        return LogoViewHolder(view)
    }

    @IntegerRes
    override fun getSpanCount(): Int {
        return R.integer.module_item_logo_grid_spancount
    }
}
