/*
 * Binds one content item to a horizontal button tile. createViewHolder inflates the layout into a
 * ButtonViewHolder, and bindViewHolder records the holder's adapter position before handing all
 * content binding to an ActionButtonPresenter.
 */
package app.module.item

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.content.TileMapper
import app.detail.child.AbstractPresenter
import app.ui.module.row.ModuleViewHolder
import app.ui.tiles.ActionButtonPresenter
import com.itv.tv.platform.R
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.ui.LocalizedButton

open class ButtonItemModule : AbstractPresenter<ContentData, ButtonItemModule.ButtonViewHolder>() {

    /**
     * A single delegate is created per module and reused for every holder this module binds.
     */
    private val delegate = ActionButtonPresenter<ButtonViewHolder>()

    override fun bindViewHolder(data: ContentData, moduleVH: ButtonViewHolder, activity: Activity, loggingDecorator: TileMapper) {
        val content = data as ContentData
        val vh = moduleVH as ButtonViewHolder

        // -1 marks a holder whose position has not been recorded yet. Only the first bind sets it,
        // so later binds of the same holder keep that first value.
        if (vh.position == -1) {
            vh.position = vh.absoluteAdapterPosition
        }
        delegate.bindViewHolder(content, vh, activity, loggingDecorator)
    }

    override fun createViewHolder(parent: ViewGroup): ButtonViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.module_button_horizontal_item, parent, false)
        return ButtonViewHolder(view)
    }

    class ButtonViewHolder(
        view: View
    ) : ModuleViewHolder(view) {
        val button: LocalizedButton = view.findViewById(R.id.button_horizontal_item_button)
        /**
         * The button, not the whole item view, is reported as the root view.
         */
        override fun getRootView() = button
    }
}
