/*
 * Passes a click on a tab view to the listener in the shared TabState as a selection of this
 * TabItem; does nothing when no listener is set.
 */
package app.ui.tabs.focus

import android.view.View
import com.symerex.client.connect.tv.menu.tabs.LinearTabLayout

class TabClickListener : View.OnClickListener {
    private val state: LinearTabLayout.TabState
    private val tab: TabItem

    constructor(state: LinearTabLayout.TabState, tab: TabItem) {
        this.state = state
        this.tab = tab
    }

    override fun onClick(view: View?) {
        state.tabListener?.onTabSelected(tab)
    }
}
