/*
 * Looks up the logo tile's views once per holder and exposes the metadata label and the thumbnail
 * to the shared tile presenters. The thumbnail also serves as the root view.
 */
package app.module.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.module.row.ModuleViewHolder
import com.itv.tv.platform.R

/**
 * ViewHolder for the LogoItemModule
 */
class LogoViewHolder(view: View) : ModuleViewHolder(view) {
    /**
     * Falls back to the root id when the layout has no logo parent, and is null when neither view
     * exists.
     */
    val container = view.findViewById<View>(R.id.logo_horizontal_parent) ?: view.findViewById(R.id.root)
    val thumbnailView = view.findViewById<ImageView>(R.id.cell_thumb)
    val metadata = view.findViewById<TextView>(R.id.primary_metadata)

    override fun getPrimaryMetadata() = metadata

    override fun getThumbnail() = thumbnailView

    override fun getRootView() = thumbnailView
}
