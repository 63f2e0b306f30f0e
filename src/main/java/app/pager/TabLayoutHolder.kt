/*
 * Groups the settings for one tabbed pager screen and looks up its pager and tab strip by id at
 * construction. The remaining constructor values are kept as properties for callers to read.
 */
package app.pager

import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.symerex.client.connect.core.ui.CustomSwipeViewPager
import androidx.fragment.app.FragmentManager

class TabLayoutHolder(val view: View,
                      tabId: Int,
                      pagerId: Int,
                      val tabPosition : Int,
                      val fragmentManager: FragmentManager,
                      val tabMode : Int,
                      val swipeEnabled : Boolean,
                      val tabs: FragmentTabs<Fragment>) {

    val viewPager: CustomSwipeViewPager
    val tabLayout: TabLayout

    init {
        // Both ids are searched only inside the given view's hierarchy.
        viewPager = view.findViewById<CustomSwipeViewPager>(pagerId)
        tabLayout = view.findViewById<TabLayout>(tabId)
    }

}
