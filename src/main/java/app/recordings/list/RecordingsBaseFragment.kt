package app.recordings.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.VerticalGridView
import androidx.lifecycle.ViewModelProvider
import app.core.recordings.RecordingsViewModel
import app.tv.cards.CardPresenter
import app.tv.cards.CardPresenterConfig
import app.tv.fragments.TvBaseFragment
import app.tvcontroller.MainUiController
import com.symerex.client.connect.core.datasources.ContentData

/**
 * The TV "see more" grid of one list of recordings (recorded or scheduled movies, series or
 * episodes) from the recordings the store holds. A click opens the recording's details screen,
 * or, without details navigation, the content's own screen.
 */
abstract class RecordingsBaseFragment : TvBaseFragment() {

    @JvmField
    var useDetailsNavigation = true

    private val items = ArrayObjectAdapter(CardPresenter(CardPresenterConfig(2)))
    private var viewModel: RecordingsViewModel? = null

    /** The recordings of this screen's list, from what the view model holds now. */
    protected abstract fun itemsOf(viewModel: RecordingsViewModel): List<ContentData>

    /** 1 for recorded, 2 for scheduled: the recording details screen's type. */
    protected abstract val detailsType: Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val grid = VerticalGridView(inflater.context)
        grid.setNumColumns(5)
        val bridge = ItemBridgeAdapter(items)
        bridge.setAdapterListener(object : ItemBridgeAdapter.AdapterListener() {
            override fun onBind(viewHolder: ItemBridgeAdapter.ViewHolder) {
                viewHolder.itemView.setOnClickListener { open(viewHolder.item as ContentData) }
            }
        })
        grid.adapter = bridge
        return grid
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val model = ViewModelProvider(this).get(RecordingsViewModel::class.java)
        viewModel = model
        model.recordedItems.observe(viewLifecycleOwner) { show(model) }
        model.scheduledItems.observe(viewLifecycleOwner) { show(model) }
        model.refresh()
    }

    private fun show(model: RecordingsViewModel) {
        items.clear()
        items.addAll(0, itemsOf(model))
    }

    private fun open(content: ContentData) {
        val controller = uiFragmentInterface as MainUiController
        val args = if (useDetailsNavigation) Bundle().apply {
            putBoolean("NavigateToRecordingDetails", true)
            putInt("RecordingDetailsType", detailsType)
        } else null
        controller.createUiFragment(content, args)?.let { controller.pushFragment(it, true) }
    }
}
