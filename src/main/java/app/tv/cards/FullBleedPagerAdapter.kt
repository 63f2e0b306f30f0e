/*
 * Feeds a ViewPager one page per ContentData item, building every page through the shared
 * FullBleedPresenter. instantiateItem creates a holder, binds the item at that position, adds the
 * holder's root view to the pager and returns it as the page key. destroyItem removes that same
 * view again.
 */
package app.tv.cards

import android.view.View
import android.view.ViewGroup
import app.tvcontroller.StringUtils
import com.symerex.client.connect.core.datasources.ContentData
import androidx.leanback.widget.Presenter
import androidx.viewpager.widget.PagerAdapter

class FullBleedPagerAdapter<T : Presenter.ViewHolder>(
        private val presenter: FullBleedPresenter,
        data: List<ContentData>) : PagerAdapter() {
    private val items: List<ContentData> = data

    override fun getCount(): Int {
        // Zero when StringUtils.isNotEmpty reports the list as empty; otherwise it is the full
        // list size.
        return if (StringUtils.isNotEmpty(items)) items.size else 0
    }

    override fun instantiateItem(parent: ViewGroup, position: Int): Any {
        val holder = presenter.onCreateViewHolder(parent)
        val rootView = holder.view
        presenter.onBindViewHolder(holder, items[position])
        parent.addView(rootView, 0)
        // The root view is the page key, which is why isViewFromObject compares by identity with the view.
        return rootView
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }
}
