/*
 * Defines a menu entry as an id plus a display element. It also holds string constants for the
 * accepted ids and for the two display styles, icon and label.
 */
package com.symerex.client.connect.core.menu

data class MenuItem(
    val id: String = "",
    val display_element: String = ""
) {
    companion object {
        object MenuId {
            const val DVR = "dvr"
            const val HOME = "home"
            const val GUIDE = "guide"
            const val SHOWS = "shows"
            const val MOVIES = "movies"
            const val SIGNIN = "signin"
            const val SEARCH = "search"
            const val SETTINGS = "settings"
        }

        object DisplayElement {
            const val ICON = "icon"
            const val LABEL = "label"
        }
    }
}
