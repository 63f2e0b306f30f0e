/*
 * Trims content lists for a display template. For "full_bleed" it keeps items that have an id, a
 * non-blank name and a wallpaper image, capped at the configured max_items_in_featured_row; any
 * other template id returns the list unchanged.
 */
package app.content.datasource

import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.datasources.ContentData
import app.content.util.ContentUtils
import app.tvcontroller.StringUtils

object TemplateDataFilter {

    fun filterByTemplate(templateId: String, dataList: List<ContentData>): List<ContentData> {
        return when (templateId) {
            "full_bleed" -> {
                // The sequence is evaluated lazily, so checks stop once the cap is reached; with a
                // cap of 5, items after the fifth match are never examined.
                dataList.asSequence()
                    .filter { it.id != null }
                    .filter { it.name != null }
                    .filter { StringUtils.isNotBlank(it.name) }
                    .filter { ContentUtils.getImageByType("wallpaper", it) != null }
                    .take(AppManager.dependencies!!.clientConfig.getInt("max_items_in_featured_row"))
                    .toList()
            }
            else -> dataList
        }
    }
}
