/*
 * Holds a row of tab views and sends focus back to the tab that last held it whenever focus enters
 * the row from outside. requestChildFocus records that tab's view id in desiredFocusViewId.
 * addFocusables and onRequestFocusInDescendants use the id to steer incoming focus, and
 * removeAllViews clears it. One boolean style attribute controls whether TabState loads a scale-up
 * animation, and TabState also stores the listener passed to setTabListener.
 */
package com.symerex.client.connect.tv.menu.tabs

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import app.di.AppComponent2
import app.dictionary.StringDictionary
import app.tvcontroller.CardViewStyleable
import app.ui.tabs.focus.TabItem
import com.facebook.drawee.view.SimpleDraweeView
import com.itv.tv.platform.R
import com.symerex.client.connect.core.AppManager

class LinearTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * When animationEnabled is false, animation and animationHolder stay null. The cast in init
     * requires AppManager.dependencies to be an AppComponent2.ApiComponent, or construction throws
     * ClassCastException.
     */
    class TabState(context: Context, animationEnabled: Boolean) {
        val animationEnabled: Boolean
        val model: StringDictionary
        var animation: Animation? = null
        var animationHolder: AnimationHolder? = null
        var tabListener: TabListener? = null

        init {
            this.animationEnabled = animationEnabled
            model = (AppManager.dependencies as AppComponent2.ApiComponent).sharedStore
            if (animationEnabled) {
                animation = AnimationUtils.loadAnimation(
                    context.applicationContext,
                    R.anim.scale_up_animation
                )
                animationHolder = AnimationHolder(animation)
                // Together these two settings make the view keep its scaled end state after the
                // animation finishes instead of snapping back.
                animation?.fillAfter = true
                animation?.setFillEnabled(true)
            }
        }
    }

    var tabState: TabState?
    var enableAnimation = false
    /**
     * The value -1 means no tab is recorded, and both focus overrides then fall back to default
     * LinearLayout behaviour.
     */
    var desiredFocusViewId = -1

    interface TabListener {
        fun onTabSelected(tabItem: TabItem?)
        fun onTabDeselected(tabItem: TabItem?)
    }

    /**
     * Pairs the shared animation with the view it is applied to, and view starts out null.
     */
    class AnimationHolder(val animation: Animation?) {
        var view: View? = null
    }

    init {

        val styleArray = getContext().obtainStyledAttributes(
            attrs, CardViewStyleable.LinearTabLayout, defStyleAttr, 0
        )
        // Index 0 is the first attribute of the styleable array, and an absent attribute reads as
        // false, so no animation is loaded.
        enableAnimation = styleArray.getBoolean(0, false)
        tabState = TabState(context, enableAnimation)
        styleArray.recycle()
    }

    /**
     * While nothing inside has focus, only the remembered tab is offered as a candidate, so
     * directional navigation lands on it rather than on the nearest tab. Once a child holds focus,
     * hasFocus() is true and movement between tabs uses the normal search. An id that no longer
     * resolves falls through to super.
     */
    override fun addFocusables(views: ArrayList<View>?, direction: Int, focusableMode: Int) {
        if (!hasFocus() && desiredFocusViewId != -1) {
            val view = findViewById<View>(desiredFocusViewId)
            if (view != null) {
                views?.add(view)
                return
            }
        }
        super.addFocusables(views, direction, focusableMode)
    }

    /**
     * An id of -1 finds no view, so this goes straight to the default search. A found tab that
     * refuses focus also falls back to super.
     */
    override fun onRequestFocusInDescendants(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        val success: Boolean
        val view = findViewById<View>(desiredFocusViewId)
        success = view != null && view.requestFocus()
        if (success) {
            view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }
        return success || super.onRequestFocusInDescendants(direction, previouslyFocusedRect)
    }

    override fun removeAllViews() {
        // The id is cleared only when children are actually removed, so focus is never steered to
        // an id from the discarded tabs. On an empty layout, nothing changes.
        if (childCount > 0) {
            desiredFocusViewId = -1
            super.removeAllViews()
        }
    }

    // Remember the focused tab so focus can return to it later.
    override fun requestChildFocus(child: View?, focused: View?) {
        // child is the direct child that contains the focused view, so the tab's id is stored even
        // when focus lands on a view nested inside the tab. A tab without an id stores -1, which
        // turns restoration off.
        if (child != null) {
            desiredFocusViewId = child.id
        }
        super.requestChildFocus(child, focused)
    }

    fun setTabListener(tabListener: TabListener) {
        tabState?.tabListener = tabListener
    }

    /**
     * title and icon are looked up once. Their non-null types make construction throw if the
     * inflated view lacks either id. Equality and hashCode depend only on the wrapped view, so two
     * holders for the same view are equal.
     */
    class TabViewHolder(val view: View) {

        val title: TextView = view.findViewById(R.id.new_tab_title)

        val icon: SimpleDraweeView = view.findViewById(R.id.tab_icon)

        override fun equals(o: Any?): Boolean {
            if (this === o) {
                return true
            }
            val that = o as? TabViewHolder ?: return false
            return view == that.view
        }

        override fun hashCode(): Int {
            return view.hashCode()
        }

        override fun toString(): String {
            return "TabVH(view=$view)"
        }
    }
}
