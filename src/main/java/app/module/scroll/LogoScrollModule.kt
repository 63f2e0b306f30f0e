/*
 * Shows a section as a horizontally scrolling row of logo tiles. bind draws the header and builds
 * the ModuleAdapter from the first maxItems items on the first call only. It then refreshes the
 * listener, shows the divider and swaps the adapter into the recycler. shouldShow compares the
 * item count against maxItems. LogoScrollItemModule keeps LogoItemModule's binding but uses a
 * free-scroll item layout.
 */
package app.module.scroll

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.content.ContentSection
import app.detail.child.ModuleAdapter
import app.detail.child.SinglePresenterSelector
import app.module.item.LogoItemModule
import app.module.item.LogoViewHolder
import app.ui.module.row.BaseModulePresenter
import app.ui.module.row.ModuleViewHolder
import com.itv.tv.platform.R

class LogoScrollModule<M : ContentSection> : BaseModulePresenter<M, ModuleViewHolder>() {

    private val itemModule = LogoScrollItemModule()
    /**
     * Built once on the first bind and reused by every later bind, even one that passes a
     * different module.
     */
    lateinit var mAdapter: ModuleAdapter
    /**
     * Cap on items shown; changing it after the first bind only affects shouldShow, as the
     * adapter is already built.
     */
    @JvmField
    var maxItems = 15

    override fun createViewHolder(parent: ViewGroup): ModuleViewHolder {
        val view: View = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.module_logo_horizontal_free_scroll, parent, false)
        return LogoScrollViewHolder(view)
    }

    override fun bind(module: M, moduleVH: ModuleViewHolder, activity: Activity, loggingDecorator: ModuleItemEventListener) {
        val h = moduleVH as LogoScrollViewHolder
        bindHeader(module, h, activity)

        if (!::mAdapter.isInitialized) {
            // With maxItems at 15, a 40-item section gets items 0 to 14 and a 6-item section gets
            // all 6. subList gives a view backed by the section's own list.
            mAdapter = ModuleAdapter(module.items?.let { it.subList(0, Math.min(maxItems, it.size)) }, activity, null)
            mAdapter.setPresenterSelector(SinglePresenterSelector(itemModule))
        }
        mAdapter.itemProvider = loggingDecorator
        h.dividerLine.visibility = View.VISIBLE
        h.recycler.swapAdapter(mAdapter, true)
    }

    override fun shouldSaveState(): Boolean {
        return true
    }

    override fun shouldShow(context: Context, module: M): Boolean {
        val realCount = module.items?.size ?: 0
        // Null items count as 0. With the default of 15, 16 items show the row and 15 or fewer do
        // not.
        return realCount > maxItems
    }

    class LogoScrollItemModule : LogoItemModule() {
        override fun createViewHolder(parent: ViewGroup): LogoViewHolder {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.module_logo_horizontal_free_scroll_item, parent, false)
            return LogoViewHolder(view)
        }
    }

    class LogoScrollViewHolder(view: View) : ModuleViewHolder(view) {
        val recycler: RecyclerView = view.findViewById(R.id.module_recycler)
        var dividerLine: View = view.findViewById(R.id.module_divider_line)

        init {
            // Tells RecyclerView that adapter changes do not alter the recycler's own size, so it
            // can skip relaying itself out.
            recycler.setHasFixedSize(true)
            val lm = LinearLayoutManager(view.context)
            lm.orientation = RecyclerView.HORIZONTAL
            recycler.layoutManager = lm
        }
    }
}
