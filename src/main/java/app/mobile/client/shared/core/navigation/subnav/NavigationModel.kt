package app.mobile.client.shared.core.navigation.subnav

import app.content.buttons.ActionButtonData
import app.content.datasource.FullSearchDataSource
import app.content.datasource.SearchParams
import app.core.content.ContentResult
import com.symerex.client.connect.core.datasources.ContentData

/**
 * A sub-navigation ("See All") page opened from an action button tile: its name, the template its
 * items are drawn with, and the full search its items come from, page after page (none when the
 * button names no query).
 */
class NavigationModel(val buttonData: ActionButtonData) {

    /** The page's module: its title and the query of its content. */
    class Module(val title: String, val contentType: String)

    val name: String
        get() = buttonData.name

    val layoutType: String
        get() = if (buttonData.template.isEmpty()) DEFAULT_LAYOUT else buttonData.template

    val module: Module = Module(buttonData.name, buttonData.tileQuery)

    val dataSource: ContentResult<ContentData>? =
        if (buttonData.tileQuery.isBlank()) {
            null
        } else {
            val params = SearchParams()
            params.parseQuery(buttonData.tileQuery, true)
            if (buttonData.searchRefTypes.isNotEmpty()) {
                params.putString("ref_types", buttonData.searchRefTypes, true)
            }
            ContentResult(FullSearchDataSource(), params)
        }

    companion object {
        const val DEFAULT_LAYOUT = "landscape_brief"
    }
}
