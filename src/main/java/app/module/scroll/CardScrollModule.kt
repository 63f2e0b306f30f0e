/*
 * Shows a section as a horizontally scrolling row of cards, capped at 15. bind draws the header
 * and builds the ModuleAdapter on the first call only, keeping it in mAdapter. It then refreshes
 * the listener, shows the divider and swaps the adapter in. shouldShow turns the row on only for
 * sections with more than 15 items. CardScrollItemModule reuses CardGridModule's binding with a
 * free-scroll card layout.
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
import app.module.item.CardGridModule
import app.ui.module.row.BaseModulePresenter
import app.ui.module.row.ModuleViewHolder
import com.itv.tv.platform.R

class CardScrollModule<M : ContentSection> : BaseModulePresenter<M, ModuleViewHolder>() {

    private val itemModule = CardScrollItemModule()
    /**
     * Set on the first bind and kept afterwards, so later binds reuse it whatever module they
     * pass.
     */
    lateinit var mAdapter: ModuleAdapter

    override fun createViewHolder(parent: ViewGroup): ModuleViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.module_card_horizontal_free_scroll, parent, false)
        return CardScrollViewHolder(view)
    }

    override fun bind(module: M, moduleVH: ModuleViewHolder, activity: Activity, loggingDecorator: ModuleItemEventListener) {
        val h = moduleVH as CardScrollViewHolder
        bindHeader(module, h, activity)

        if (!::mAdapter.isInitialized) {
            // Limit amount of items to 15
            mAdapter = ModuleAdapter(module.items?.let { it.subList(0, Math.min(15, it.size)) }, activity, null)
            mAdapter.setPresenterSelector(SinglePresenterSelector(itemModule))
        }
        // The listener is replaced on every bind, unlike the adapter.
        mAdapter.itemProvider = loggingDecorator
        h.dividerLine.visibility = View.VISIBLE
        h.recycler.swapAdapter(mAdapter, true)
    }

    override fun shouldSaveState(): Boolean {
        return true
    }

    override fun shouldShow(context: Context, module: M): Boolean {
        // Null items count as 0. For example, 16 items show the row and 15 do not.
        val realCount = module.items?.size ?: 0
        return realCount > 15
    }

    class CardScrollItemModule : CardGridModule() {
        override fun createViewHolder(parent: ViewGroup): CardGridModule.CardViewHolder {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.module_card_horizontal_free_scroll_item, parent, false)
            return CardGridModule.CardViewHolder(view)
        }
    }

    class CardScrollViewHolder(view: View) : ModuleViewHolder(view) {
        val recycler: RecyclerView = view.findViewById(R.id.module_recycler)
        var dividerLine: View = view.findViewById(R.id.module_divider_line)

        init {
            recycler.setHasFixedSize(true)
            val lm = LinearLayoutManager(view.context)
            lm.orientation = RecyclerView.HORIZONTAL
            recycler.layoutManager = lm
        }
    }
}
