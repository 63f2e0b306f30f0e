/*
 * Base screen that shows a paged grid of content loaded through an RxJava data source, with an
 * optional filter header bar and pull-to-refresh. Subclasses supply the adapter, the data source,
 * the query parameters and, if they choose, the layout. onCreate builds the adapter and data
 * source once, onCreateView wires the views and may start the first load, and scrolling near the
 * end pages in more. Each load goes through refreshData and loadContent, runs on an I/O thread and
 * hands a single list to ContentLoadedCallback or ContentErrorCallback on the main thread. The
 * refreshing flag, set by onRefresh, changes how the next load treats the list already shown.
 */
package com.symerex.client.connect.mobile;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.connect.core.ui.CustomGridView;

import app.tvcontroller.StringUtils;
import app.di.AppComponent2;
import app.guide.ui.FilterManager;
import app.shell.screens.BaseFragment;
import tv.app.client.shared.screens.ContentErrorCallback;
import app.shell.screens.ContentLoadedCallback;
import app.shell.screens.FilterDialogClickListener;
import app.shell.screens.FilterResetClickListener;
import app.ui.widget.ListAdapterBase;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public abstract class BaseContentFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Taken from FilterManager.getInstance() in the constructor and never reassigned.
     */
    public final FilterManager sessionHolder;
    public ListAdapterBase adapter;
    /**
     * Its loading flag stops refreshData and the scroll pager from starting a second load, and
     * canLoadMore decides whether paging continues.
     */
    public ContentDataSource<?> dataSource;
    public List<ContentData> items;
    public CustomGridView gridView;
    public SwipeRefreshLayout refreshLayout;
    /**
     * The subscription of the latest load, kept so setUserVisibleHint can cancel it when the
     * screen is hidden mid-load.
     */
    public Subscription subscription;
    public ProgressBar loadingProgress;
    /**
     * True once setUserVisibleHint has run while the view existed; onCreateView then leaves the
     * first load to setUserVisibleHint.
     */
    public boolean userVisibleHintSet;
    public View noResultsView;
    /**
     * True only when the inflated layout contains filter_header_bar; otherwise the filter fields
     * below stay null, and each use of them is guarded by this flag.
     */
    public boolean filterEnabled;
    public View filterBarTextLayout;
    public TextView filterBar;
    public View filterBarArrow;
    public Button clearFilterButton;
    public View emptyFilterView;
    /**
     * The header bar's mutated background, whose alpha the scroll listener changes.
     */
    public Drawable headerBackground;

    public BaseContentFragment() {
        sessionHolder = FilterManager.getInstance();
    }

    /** True while a reload must bypass the caches (a pull-to-refresh). */
    public boolean forceRefresh;

    /**
     * Called only from onCreate, and only when no items survive from an earlier instance.
     */
    public abstract ListAdapterBase createAdapter();

    public abstract ContentDataSource<?> createDataSource();

    /**
     * Read on every loadContent call and passed to the data source's load.
     */
    public abstract Object getQueryParams();

    /**
     * A subclass may return another layout, but it must contain base_grid and base_refresh, which
     * onCreateView uses without null checks.
     */
    public int getLayoutResId() {
        return R.layout.fragment_base;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On instance restore, these will still exist, so only create them when necessary
        if (items == null || items.isEmpty()) {
            items = new ArrayList<>();
            adapter = createAdapter();
            dataSource = createDataSource();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(getLayoutResId(), container, false);

        // The filter header is optional: whether the layout contains it switches all filter
        // behaviour on or off.
        filterEnabled = view.findViewById(R.id.filter_header_bar) != null;

        if (filterEnabled) {
            // create filter header bar view:
            filterBarTextLayout = view.findViewById(R.id.filter_bar_text_layout);
            filterBar = (TextView) view.findViewById(R.id.filter_bar);
            filterBarArrow = view.findViewById(R.id.filter_bar_arrow);
            clearFilterButton = (Button) view.findViewById(R.id.filter_bar_clear_button);
            emptyFilterView = view.findViewById(R.id.filter_no_content);

            // mutate() gives this view its own drawable state, so setAlpha does not change other
            // views that share the same background resource.
            headerBackground = view.findViewById(R.id.filter_header_bar).getBackground().mutate();

            getFilterKey();

            headerBackground.setAlpha(getResources().getInteger(R.integer.filter_bar_initial_alpha));

            getFilterKey();

            filterBar.setText(((AppComponent2.ApiComponent) AppManager.dependencies).getSharedStore().getText(R.string.filter_bar_title));
            filterBarTextLayout.setSelected(false); // always start out unselected
            filterBarTextLayout.setOnClickListener(new FilterDialogClickListener(this));
            filterBarArrow.setVisibility(View.VISIBLE);
            clearFilterButton.setVisibility(View.INVISIBLE);
            clearFilterButton.setOnClickListener(new FilterResetClickListener(this));
        }

        noResultsView = view.findViewById(R.id.no_results);
        gridView = (CustomGridView) view.findViewById(R.id.base_grid);

        // The spinner is created in code and added as the grid's header, so it appears above the
        // content during loadContent; it starts hidden.
        loadingProgress = new ProgressBar(getActivity());
        loadingProgress.setIndeterminate(true);
        loadingProgress.setVisibility(View.GONE);
        gridView.addHeaderView(loadingProgress);
        gridView.setAdapter(adapter);

        // check for more items to load when scrolling near the end of the list
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public boolean alphaAtMax = false;

            @Override
            public void onScroll(AbsListView absListView, int first, int visible, int total) {
                if (filterEnabled) {
                    // Near the top, the header fades from the initial to the max alpha as the
                    // first row slides under the bar; once scrolled past the top, it stays at max.
                    if (first <= 0) {
                        final View topView = gridView.getChildAt(0);
                        final Resources res = getResources();

                        if (topView == null) {
                            headerBackground.setAlpha(res.getInteger(R.integer.filter_bar_initial_alpha));
                        } else {
                            final float coveragePercentage = getResources().getInteger(R.integer.filter_bar_coverage_percentage) / 100.0F;
                            final float filterBarCoverageMax = filterBarTextLayout.getHeight() * coveragePercentage;
                            final int filterBarBottom = filterBarTextLayout.getBottom();
                            final int topViewTop = topView.getTop();

                            // Example: a 100 px bar with a coverage percentage of 50 reaches full
                            // opacity once 50 px are hidden; with the bar's bottom at 120 and the
                            // top child at 95, hiddenRegion is 25 and percentCovered is 0.5, so
                            // alpha sits halfway between initial and max. A child below the bar
                            // gives 0 and the initial alpha.
                            final int hiddenRegion = Math.max(filterBarBottom - topViewTop, 0);
                            final float percentCovered = Math.min(hiddenRegion / filterBarCoverageMax, 1.0F);

                            int alpha = res.getInteger(R.integer.filter_bar_initial_alpha)
                                    + ((int) (percentCovered * (res.getInteger(R.integer.filter_bar_max_alpha) - res.getInteger(R.integer.filter_bar_initial_alpha))));
                            headerBackground.setAlpha(alpha);
                        }

                        // Cleared so that the next scroll away from the top applies the max alpha
                        // again.
                        alphaAtMax = false;
                    } else {
                        // Max alpha is set only once each time the top is left, and only when
                        // there are items to pass under the bar.
                        if (!alphaAtMax) {
                            if (StringUtils.isNotEmpty(items)) {
                                headerBackground.setAlpha(getResources().getInteger(R.integer.filter_bar_max_alpha));
                                alphaAtMax = true;
                            }
                        }
                    }
                }
                // Paging starts when the last visible position comes within 8 of the adapter's
                // count; for example, with 40 rows, first 30 and 6 visible, 36 > 32 triggers it.
                // An empty adapter never pages.
                if (!adapter.isEmpty() && first + visible > adapter.getCount() - 8) {
                    // The adapter first shows more of what it already holds, unless it reports the
                    // end of its list.
                    if (!adapter.endOfList()) {
                        adapter.loadNextPage();
                        adapter.notifyDataSetChanged();
                    }
                    // fetch more only when few buffered items remain
                    if (!dataSource.loading && dataSource.canLoadMore() && adapter.items.size() - adapter.displayCount <= 20) {
                        // Clearing refreshing makes loadContent show the header spinner; with
                        // reset false, the items already loaded are kept.
                        refreshing = false;
                        loadContent(false);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Only when scrolling stops does lastSeenPosition rise to the furthest
                    // position reached; it never decreases here.
                    lastSeenPosition = gridView.getLastVisiblePosition() > lastSeenPosition ? gridView.getLastVisiblePosition() : lastSeenPosition;
                }
            }
        });

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.base_refresh);
        refreshLayout.setColorSchemeResources(R.color.highlight);
        refreshLayout.setOnRefreshListener(this);

        // refreshing is cleared so the first load shows the header spinner. The load starts here
        // only when setUserVisibleHint has not taken charge and the list is empty; a restored
        // instance that kept its items shows them without reloading.
        refreshing = false;
        if (!userVisibleHintSet && items.isEmpty()) {
            refreshData();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // Listeners and the header are detached before the view goes, so the old grid and refresh
        // layout stop calling into this fragment; onCreateView attaches fresh ones with a new
        // spinner.
        refreshLayout.setOnRefreshListener(null);
        gridView.removeHeaderView(loadingProgress);
        gridView.setOnScrollListener(null);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Without a view, the flag is cleared so the next onCreateView performs the first load
        // itself.
        if (getView() != null) {
            userVisibleHintSet = true;
            // Becoming visible with nothing loaded starts a load; becoming hidden during a load
            // cancels it and stops the swipe spinner.
            if (getUserVisibleHint() && items != null && items.isEmpty()) {
                refreshData();
            } else if (!getUserVisibleHint() && subscription != null) {
                if (dataSource != null && dataSource.loading) {
                    subscription.unsubscribe();

                    if (refreshLayout != null && refreshLayout.isRefreshing()) {
                        finishRefresh();
                    }
                }
            }
        } else {
            userVisibleHintSet = false;
        }
    }

    @Override
    public void refreshData() {
        // A load already in flight makes this a no-op, so repeated refreshes, broadcasts or
        // reloadData calls do not start parallel requests.
        if (dataSource.loading) {
            return;
        }

        // The data source is reset before a reset load, so the content starts over rather than
        // being appended.
        dataSource.reset();
        loadContent(true);
    }

    public final void loadContent(final boolean reset) {
        // A plain reset empties the list at once. During pull-to-refresh, the old items stay
        // visible until the new list arrives, and the swipe spinner replaces the header spinner.
        if (reset && !refreshing) {
            items.clear();
            adapter.clearItems();
            adapter.notifyDataSetChanged();
        }

        loadingProgress.setVisibility(refreshing ? View.GONE : View.VISIBLE);
        if (filterEnabled) {
            emptyFilterView.setVisibility(View.GONE);
        }

        // toList gathers everything the load emits into one list, so each callback runs once per
        // load, on the main thread. The stored subscription replaces the previous one.
        subscription = dataSource
                .load(getQueryParams()).toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ContentLoadedCallback(BaseContentFragment.this, reset), new ContentErrorCallback(BaseContentFragment.this));
    }

    public void finishRefresh() {
        // Clearing forceRefresh here ends the cache bypass that onRefresh turned on.
        forceRefresh = false;
        getFilterKey();

        String tabTitle = ((AppComponent2.ApiComponent) AppManager.dependencies).getSharedStore().getText(R.string.filter_bar_title);

        getFilterKey();

        loadingProgress.setVisibility(View.GONE);

        // lastSeenPosition keeps the larger of its old value and the last visible position, as
        // when scrolling stops.
        int lastPosition = gridView.getLastVisiblePosition();
        int oldLastPosition = lastSeenPosition;
        lastSeenPosition = lastPosition > oldLastPosition ? lastPosition : oldLastPosition;

        refreshLayout.setRefreshing(false);

        // The filter bar goes back to its default state: unselected, arrow shown, clear button
        // hidden and default title.
        if (filterEnabled) {
            filterBarTextLayout.setSelected(false);
            filterBarArrow.setVisibility(View.VISIBLE);
            clearFilterButton.setVisibility(View.INVISIBLE);

            filterBar.setText(tabTitle);
        }
    }

    @Override
    public void onRefresh() {
        // refreshing tells loadContent to keep the current items and hide the header spinner while
        // the swipe spinner shows.
        refreshing = true;
        // A pull-to-refresh asks the server, not the cache.
        forceRefresh = true;
        refreshData();
    }

    @Override
    public void onBroadcastReceived(String action) {
        // Only this action triggers a full reload; any other action only redraws the current rows,
        // and only if an adapter exists.
        if ("com.symerex.mobiconnect.DMA_UPDATE".equals(action)) {
            refreshData();
        } else if (this.adapter != null) {  // if it's something else, then just refresh the list
            adapter.notifyDataSetChanged();
        }
    }

    /** The key the screen's filter choice is kept under. */
    public String getFilterKey() {
        // By default this is the simple class name, so two screens of the same class share a key
        // unless a subclass overrides getFragmentTag or this method.
        return getFragmentTag();
    }

    /** The tag the screen is known by (its filter key unless it names another). */
    public String getFragmentTag() {
        return getClass().getSimpleName();
    }

    /** The name of the page, which the screen is logged under. */
    public String getPageName() {
        // getScreenName returns this value, so a subclass renames the logged screen by overriding
        // getPageName; calling super here avoids looping back.
        return super.getScreenName();
    }

    @Override
    public String getScreenName() {
        return getPageName();
    }

    /** Loads the content again from its source. */
    public void reloadData() {
        // Goes through refreshData, so it is skipped while a load is running.
        refreshData();
    }
}
