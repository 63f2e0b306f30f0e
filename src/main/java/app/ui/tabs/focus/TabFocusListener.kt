/*
 * Handles focus changes on a tab view. When animation is enabled and the shared TabState has an
 * animation holder, a focused tab takes over the holder's single running animation and a tab
 * losing focus stops its own. On focus gain it also reports the tab to the state's listener.
 */
package app.ui.tabs.focus

import android.view.View
import com.symerex.client.connect.tv.menu.tabs.LinearTabLayout

class TabFocusListener : View.OnFocusChangeListener {
    private val state: LinearTabLayout.TabState
    private val tabHolder: LinearTabLayout.TabViewHolder
    private val tab: TabItem

    constructor(state: LinearTabLayout.TabState, tabHolder: LinearTabLayout.TabViewHolder, tab: TabItem) {
        this.state = state
        this.tabHolder = tabHolder
        this.tab = tab
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (state.animationEnabled) {
            val animHolder = state.animationHolder
            if (animHolder != null) {
                // Only one tab view animates at a time: stop the previous one first.
                if (hasFocus) {
                    val tabView = tabHolder.view
                    animHolder.view?.clearAnimation()
                    animHolder.view = tabView
                    tabView.startAnimation(animHolder.animation)
                } else {
                    val tabView = tabHolder.view
                    // Releases the holder only if it still points at this tab, so a tab that
                    // already took over the animation keeps it.
                    if (animHolder.view == tabView) {
                        animHolder.view = null
                    }
                    tabView.clearAnimation()
                }
            }
        }

        if (hasFocus) {
            state.tabListener?.onTabDeselected(tab)
        }
    }
}
