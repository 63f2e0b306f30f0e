/*
 * Shows a navigation model's content as a grid and loads it page by page from the model's data
 * source. onViewCreated builds the grid and an adapter over the shared contentItems list, and it
 * copies the data source into dataSourceHolder. onStart then asks for the first page, and
 * loadNextPage appends each page it receives to that same list and redraws the grid. Because
 * contentItems is a field of the fragment, the items loaded so far survive when the view is
 * recreated. onDestroyView cancels any load still running.
 */
package com.symerex.client.connect.mobile.home.subnav

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.content.buttons.ActionButtonData
import app.content.util.AppConstants
import app.content.util.ContentUtils
import app.core.content.ContentResult
import app.core.content.ContentQuery
import app.core.logging.Logger2
import app.mobile.client.shared.core.navigation.subnav.NavigationModel
import app.alert2.ErrorAlert
import app.shell.screens.BaseFragment
import app.detail.child.ModuleAdapter
import app.home.subnav.SubNavScrollListener
import app.tvcontroller.StringUtils
import com.itv.tv.platform.R
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.datasources.ContentDataSource
import com.symerex.client.connect.core.log.event.EventConstants.LogLevel
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Shows one navigation model's content in a grid, loading it page by page from the model's data
 * source; without a data source it only shows the empty title. One that the system recreates
 * (rotation, process restore) starts with an empty model, as the activity shows its page again.
 */
class SubNavigationChildFragment(
    private val model: NavigationModel = NavigationModel(ActionButtonData("", "", "", ""))
) : BaseFragment() {

    /**
     * Taken from the model in onViewCreated; while it is null, onStart never loads and
     * loadNextPage does nothing.
     */
    private var dataSourceHolder: ContentResult<ContentData>? = null
    private var recyclerView: RecyclerView? = null
    private var progressBar: ProgressBar? = null
    private var emptyTitle: TextView? = null
    private var adapter: ModuleAdapter? = null
    /**
     * Holds the page load in progress, so that a newer load or the destruction of the view can
     * cancel it.
     */
    private var loadSubscription: Subscription? = null
    /**
     * The same list instance is given to ModuleAdapter and to ContentQuery, so pages appended here
     * are what the grid shows after notifyDataSetChanged.
     */
    val contentItems: ArrayList<ContentData> = ArrayList()

    override fun getScreenTitle(): String = model.name

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return layoutInflater.inflate(R.layout.fragment_sub_navigation, viewGroup, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = view.findViewById(R.id.details_recycler_view)
        progressBar = view.findViewById(R.id.details_spinner)
        emptyTitle = view.findViewById(R.id.details_child_empty_title)
        // The renderer is chosen by the model's layout type, and it decides both the card look and
        // the column count.
        val cardRenderer = ContentUtils.getCardRenderer(model.layoutType)
        // A spanCount above -1 is read as an integer resource id for the column count; -1 or lower
        // gives a single column.
        val spanCount = if (cardRenderer.spanCount > -1) resources.getInteger(
            cardRenderer.spanCount
        ) else 1
        recyclerView?.layoutManager = GridLayoutManager(activity, spanCount)
        adapter =
            ModuleAdapter(contentItems, activity, cardRenderer)
        adapter?.moduleData =
            ContentQuery("", model.module.title, model.module.contentType, contentItems, model.layoutType)
        recyclerView?.adapter = adapter
        // The listener is given this fragment instead of the adapter or the list.
        recyclerView?.addOnScrollListener(SubNavScrollListener(this))
        dataSourceHolder = model.dataSource
        // With no data source nothing will ever load, so the empty title is shown right away
        // against the adapter's zero items.
        if (dataSourceHolder == null) {
            updateEmptyState()
        }
    }

    override fun onStart() {
        super.onStart()
        // Only the first page is fetched here; if items are kept from an earlier view, they are
        // shown again without a new request.
        if (dataSourceHolder != null && StringUtils.isEmpty(contentItems)) {
            loadNextPage()
        }
    }

    override fun onDestroyView() {
        // Cancelling here keeps a late result from being delivered to views that belong to the
        // destroyed view.
        loadSubscription?.unsubscribe()
        loadSubscription = null
        super.onDestroyView()
    }

    /**
     * Nothing happens when there is no data source, when it reports no more pages, or while it is
     * already loading.
     */
    fun loadNextPage() {
        val dataSourceHolder: ContentDataSource<*>? = dataSourceHolder?.dataSource
        if (dataSourceHolder != null) {
            if (dataSourceHolder.canLoadMore() && !dataSourceHolder.loading) {
                progressBar?.visibility = View.VISIBLE
                // Only one load runs at a time; a new load replaces any earlier subscription.
                loadSubscription?.unsubscribe()
                // The page is loaded on the io scheduler, and toList gathers every emitted item so
                // the grid is updated once, on the main thread.
                loadSubscription =
                    dataSourceHolder.load(this.dataSourceHolder?.request).toList()
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            {
                                // An empty page adds nothing, but the empty state and the spinner
                                // are still updated below.
                                if (StringUtils.isNotEmpty(it)) {
                                    recyclerView?.visibility = View.VISIBLE
                                    emptyTitle?.visibility = View.GONE
                                    contentItems?.addAll(it)
                                    adapter?.notifyDataSetChanged()
                                }
                                // For example, if the first page returns no items, itemCount stays
                                // 0 and the empty title becomes visible.
                                updateEmptyState()
                                progressBar?.visibility = View.GONE
                            }
                        ) {
                            Logger2.getInstance().log(
                                AppConstants.TAG,
                                LogLevel.ERROR,
                                "Failed to load more data with error: $it"
                            )
                            // The field is copied to a local so it can be smart-cast after the
                            // null check.
                            val adapter = adapter
                            // The alert appears only when nothing is shown yet; if a later page
                            // fails, the error is only logged and the loaded items stay.
                            if (adapter != null && adapter.itemCount == 0) {
                                ErrorAlert.Builder(it).show()
                                updateEmptyState()
                            }
                            progressBar?.visibility = View.GONE
                        }
            }
        }
    }

    private fun updateEmptyState() {
        // The title is hidden while there is no adapter, and shown only when the adapter has zero
        // items.
        emptyTitle?.visibility = if (adapter != null && adapter?.itemCount == 0) View.VISIBLE else View.GONE
    }

    override fun onRefresh(searchQuery: String) {
        // The search query is ignored; the grid only redraws the items it already has.
        adapter?.notifyDataSetChanged()
    }

    companion object {
        private  val INITIAL_PAGE = 0
    }
}
