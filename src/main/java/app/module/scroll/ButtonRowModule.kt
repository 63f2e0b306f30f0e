/*
 * Shows a section as a horizontal row of buttons. The row holder sets up a horizontal
 * LinearLayoutManager once. Each bind then builds a fresh ModuleAdapter over the section's items,
 * routes every item to the one ButtonItemModule, and swaps that adapter into the recycler.
 */
package app.module.scroll

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.content.ContentSection
import app.detail.child.ModuleAdapter
import app.detail.child.SinglePresenterSelector
import app.module.item.ButtonItemModule
import app.ui.module.row.BaseModulePresenter
import app.ui.module.row.ModuleViewHolder
import com.itv.tv.platform.R

class ButtonRowModule<M : ContentSection> : BaseModulePresenter<M, ModuleViewHolder>() {

    /**
     * One item presenter is shared by every adapter this row creates.
     */
    private val itemModule = ButtonItemModule()

    override fun createViewHolder(parent: ViewGroup): ModuleViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.module_button_horizontal, parent, false)
        return ButtonRowViewHolder(view)
    }

    override fun bind(module: M?, moduleVH: ModuleViewHolder, activity: Activity?, loggingDecorator: ModuleItemEventListener?) {
        val h = moduleVH as ButtonRowViewHolder
        // A null module gives the adapter a null item list.
        val adapter = ModuleAdapter(module?.items, activity, null)
        adapter.setPresenterSelector(SinglePresenterSelector(itemModule))
        adapter.itemProvider = loggingDecorator
        // Passing true removes and recycles the views held for the previous adapter, so no old
        // buttons carry over into the new one.
        h.recycler.swapAdapter(adapter, true)
    }

    override fun shouldSaveState(): Boolean {
        return true
    }

    override fun shouldShow(context: Context, module: M?): Boolean {
        return false
    }

    class ButtonRowViewHolder(view: View) : ModuleViewHolder(view) {
        val recycler: RecyclerView = view.findViewById(R.id.button_horizontal_module_recycler)

        /**
         * The layout manager is attached when the holder is created, so it persists across every
         * later bind.
         */
        init {
            val lm = LinearLayoutManager(view.context)
            lm.orientation = RecyclerView.HORIZONTAL
            recycler.layoutManager = lm
        }
    }
}
