/*
 * Binds action-button content to a module view holder. The button label and the content
 * description both come from the action button's name, and the item view is always tagged with the
 * content id.
 */
package app.ui.tiles

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import app.ui.module.ModuleHolder
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.log.event.EventConstants
import com.symerex.client.connect.core.ui.LocalizedButton
import app.core.logging.Logger2
import app.core.content.TileMapper

class ActionButtonPresenter<T> : ContentBinder<T>() where T : RecyclerView.ViewHolder, T : ModuleHolder {

    override fun bindViewHolder(data: ContentData, moduleVH: T, activity: Activity, loggingDecorator: TileMapper) {
        if (ContentData.Type.ACTION_BUTTON == data.type) {
            val text = data.actionButtonData?.name
            // Only a LocalizedButton root gets the text and the common binding from bindCommon;
            // any other root still gets the content description.
            if (moduleVH.getRootView() is LocalizedButton) {
                (moduleVH.getRootView() as LocalizedButton).setText(text)
                bindCommon(data, moduleVH, activity, loggingDecorator)
            }
            moduleVH.getRootView()?.contentDescription = text
        } else {
            // Items that are not action buttons are only logged; the content-id tag below is set
            // in either case.
            Logger2.getInstance().log(TAG, EventConstants.LogLevel.WARN, "Item is not of Action Button type or empty!")
        }
        moduleVH.itemView.tag = data.contentId
    }

    companion object {

        const val TAG = "c"
    }
}
