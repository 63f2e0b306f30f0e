/*
 * Shows a ContentQuery row as a pager of full-bleed tiles with an endless page indicator, which
 * rotates automatically while the row is selected. One FullBleedPresenter instance serves every
 * row. Each bind rewrites its title settings and then creates a new FullBleedPagerAdapter for that
 * row's items. Selection starts rotation and deselection stops it, while the row's autoRotate flag
 * decides whether rotation is enabled at all.
 */
package app.tv.cards

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.content.util.ServiceLocator
import app.core.content.ContentQuery
import app.ui.badges.ContentActionListener
import com.itv.tv.platform.R
import com.symerex.client.connect.core.ui.AutoRotateViewPager
import com.symerex.client.connect.core.ui.EndlessCirclePageIndicator
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter

class FullBleedRowPresenter(listener: ContentActionListener) : RowPresenter() {
    class FullBleedRowViewHolder(view: View) : RowPresenter.ViewHolder(view) {
        val viewPager: AutoRotateViewPager
        val pageIndicator: EndlessCirclePageIndicator

        init {
            val rootLayout = view.findViewById<View>(R.id.tv_full_bleed_pager_layout) as ViewGroup
            viewPager = view.findViewById<View>(R.id.tv_fb_module_viewpager) as AutoRotateViewPager
            pageIndicator = view
                    .findViewById<View>(R.id.tv_fb_module_page_indicator) as EndlessCirclePageIndicator
        }
    }

    class FullBleedRowData(moduleData: ContentQuery) : Row() {
        val content: ContentQuery = moduleData
    }

    private val presenter: FullBleedPresenter
    private val maxItems: Int

    init {
        presenter = FullBleedPresenter(listener)
        // Read once from client config and used as the pager's offscreen page limit for every row.
        maxItems = ServiceLocator.getClientConfig().getInt("max_items_in_featured_row")
    }

    override fun createRowViewHolder(parent: ViewGroup): RowPresenter.ViewHolder {
        val context = parent.context
        val layout = LayoutInflater.from(context)
                .inflate(R.layout.tv_module_full_bleed, parent, false)
        return FullBleedRowViewHolder(layout)
    }

    override fun onBindRowViewHolder(viewHolder: RowPresenter.ViewHolder, item: Any) {
        super.onBindRowViewHolder(viewHolder, item)
        val holder = viewHolder as FullBleedRowViewHolder
        val row = (item as FullBleedRowData).content
        val showTitle = row.showTitle
        // The flag is set from each bound row; the heading is only updated when titles are shown.
        presenter.showTitle = showTitle
        if (showTitle) {
            presenter.title = row.heading
        }
        val items = row.items
        var pagerAdapter: FullBleedPagerAdapter<FullBleedPresenter.FullBleedViewHolder>? = null
        // With a null item list no adapter is created. The pager and indicator then keep whatever
        // state and visibility they had before.
        if (items != null) {
            pagerAdapter = FullBleedPagerAdapter(presenter, items)
        }
        if (pagerAdapter != null) {
            holder.viewPager.visibility = View.VISIBLE
            holder.viewPager.adapter = pagerAdapter
            // The pager keeps up to maxItems pages alive on each side of the current one. For
            // example, with 5 up to 11 tiles stay instantiated and bound.
            holder.viewPager.offscreenPageLimit = maxItems

            val adapter = holder.viewPager.adapter
            (adapter as FullBleedPagerAdapter<*>).notifyDataSetChanged()
            holder.viewPager.setAutoRotateEnabled(row.autoRotate)
            // The indicator is attached only after the new adapter is in place, so it reads the
            // current pager.
            holder.pageIndicator.setIsEndlessIndicator(true)
            holder.pageIndicator.setViewPager(holder.viewPager)
            // The real item count goes to both the indicator and the pager, so they agree on the
            // number of pages. For example, 4 items give a count of 4 to each.
            val count = row.items?.size ?: 0
            holder.pageIndicator.setCount(count)
            holder.viewPager.setActualCount(count)
        }
    }

    override fun onRowViewAttachedToWindow(viewHolder: RowPresenter.ViewHolder) {
        super.onRowViewAttachedToWindow(viewHolder)
    }

    override fun onRowViewDetachedFromWindow(vh: RowPresenter.ViewHolder) {
        super.onRowViewDetachedFromWindow(vh)
    }

    /**
     * Rotation runs only while the row is selected, so pagers in other rows stay still.
     */
    override fun onRowViewSelected(vh: RowPresenter.ViewHolder, selected: Boolean) {
        super.onRowViewSelected(vh, selected)
        val viewHolder = vh as FullBleedRowViewHolder
        if (selected) {
            viewHolder.viewPager.startAutoRotate()
        } else {
            viewHolder.viewPager.stopAutoRotate()
        }
    }
}
