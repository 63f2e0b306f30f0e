/*
 * Presents one content item as a grid card with a thumbnail and a title. bindViewHolder sets the
 * title and the accessibility description itself, then passes the rest of the binding to a
 * CardTilePresenter. createViewHolder inflates the grid card layout, and subclasses can swap in
 * another layout while keeping the same binding.
 */
package app.module.item

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IntegerRes
import androidx.recyclerview.widget.RecyclerView
import app.core.content.TileMapper
import app.detail.child.AbstractPresenter
import app.ui.module.row.ModuleViewHolder
import app.ui.tiles.CardTilePresenter
import com.itv.tv.platform.R
import com.symerex.client.connect.core.datasources.ContentData

open class CardGridModule : AbstractPresenter<ContentData, CardGridModule.CardViewHolder>() {

    val delegate = CardTilePresenter<CardViewHolder>()

    override fun bindViewHolder(data: ContentData, itemVH: CardViewHolder, activity: Activity, loggingDecorator: TileMapper?) {
        val content = data as ContentData
        val vh = itemVH as CardViewHolder

        // With an empty title, neither the text nor the description is written here, so both keep
        // whatever they held before.
        if (content.title.isNotEmpty()) {
            vh.root.contentDescription = content.title
            vh.title.text = content.title
        }

        delegate.bindViewHolder(content, vh, activity, loggingDecorator)
    }

    override fun createViewHolder(parent: ViewGroup): CardViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.module_card_grid_item, parent, false)
        return CardViewHolder(view)
    }

    /**
     * Returns the integer resource id, not the count itself, so the caller has to resolve it
     * through resources.
     */
    @IntegerRes
    override fun getSpanCount(): Int {
        return R.integer.module_item_card_spancount
    }

    class CardViewHolder(view: View) : ModuleViewHolder(view) {
        val root: View = view.findViewById(R.id.root)
        var thumbnailView: ImageView = view.findViewById(R.id.cell_thumb)
        var title: TextView = view.findViewById(R.id.cell_txt_title)

        override fun getThumbnail() = thumbnailView

        /**
         * The thumbnail stands in as the root view, while the title is exposed separately as the
         * heading text.
         */
        override fun getRootView() = thumbnailView

        override fun getHeadingText() = title
    }
}
