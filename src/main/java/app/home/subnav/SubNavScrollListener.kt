/*
 * Drives paging for the sub-navigation list: on each scroll, once the last item is visible and the
 * fragment already holds content, it asks the fragment for the next page.
 */
package app.home.subnav

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.tvcontroller.StringUtils
import com.symerex.client.connect.mobile.home.subnav.SubNavigationChildFragment

class SubNavScrollListener(val fragment: SubNavigationChildFragment) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val totalItemCount = recyclerView.layoutManager?.itemCount
        if (StringUtils.isNotEmpty(fragment.contentItems)) {
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager?

            if (layoutManager?.let { it.findLastVisibleItemPosition() + 1 } == totalItemCount) {
                fragment.loadNextPage()
            }
        }
    }
}
