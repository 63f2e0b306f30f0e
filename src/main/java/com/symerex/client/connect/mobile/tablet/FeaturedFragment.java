/*
 * Shows the home feed as a vertical list of section rows that a presenter delivers as an Rx
 * stream. loadFeed runs at most one load at a time. Every section is kept in allItems, while only
 * active ones get a row in items, which the adapter displays. A load either rebuilds the list from
 * its first section or, when rows exist and no refresh is under way, patches rows in place through
 * updateItem. onLoadSuccess and onLoadError end each load and set dataLoaded, which onCreateView
 * and onResume check to decide whether to load again; onStart starts two timers that onStop
 * cancels.
 */
package com.symerex.client.connect.mobile.tablet;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.ui.alert.ErrorType;
import com.symerex.client.connect.core.ui.alert.SimpleException;

import app.content.util.ContentUtils;
import app.alert2.ErrorAlert;
import app.di.AppComponent2;
import app.tile.loader.FeaturedModelBase;
import app.tv.client.core.content.feed.loader.FeaturedPresenter;
import app.core.content.ContentQuery;
import app.flags.overrides.PrefOverrides;
import app.shell.screens.BaseFragment;
import app.featured.AppBarScrollListener;
import app.featured.LiveNowAction;
import app.featured.FeaturedLoader;
import app.featured.FeaturedViewModel;
import app.featured.HideSpinnerAction;
import app.featured.TimerRefreshAction;
import app.detail.child.DefaultPresenterAdapter;
import app.tv.client.core.screens.presenter.featured.FeaturedPresenterBinding;
import app.tvcontroller.StringUtils;
import app.util.TimeUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FeaturedFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener {

     public RecyclerView recyclerView;

     public DefaultPresenterAdapter adapter;

     /**
      * Rows shown by the adapter, one per active section, in feed order; each change to this list
      * is followed by a matching adapter notification.
      */
     public List<FeaturedPresenterBinding> items;

     /**
      * Layout state that onLoadSuccess applies once rows exist and then clears.
      */
     public Parcelable savedLayoutState;

     public FeaturedModelBase presenter;
     /**
      * The load in progress; while it is non-null and still subscribed, loadFeed starts no other.
      */
     public Subscription subscription;
     public SwipeRefreshLayout refreshLayout;
     public ProgressBar progressBar;
     /**
      * resumed is true between onResume and onPause and gates error alerts. dataLoaded is set only
      * by a load that produced rows, and is cleared by a failed one.
      */
     public boolean resumed = false;
     public boolean dataLoaded = false;
     /** True while a reload is due that has not started yet; a started reload clears it. */
     public boolean needsRefresh = false;

     public TextView emptyView;

     /**
      * Repeating refresh timer, started in onStart and stopped in onStop.
      */
     public Subscription timerSubscription;

     public FeaturedViewModel viewModel;

     /**
      * Server time in seconds of the last refresh, or -1 until onCreateView first sets it; onStart
      * measures the first timer delay from it.
      */
     public long lastRefreshTime = -1L;

     /** This list will keep all the labels in the featured despite if they are visible or not */
     public List<ContentQuery> allItems;

     public AppBarScrollListener scrollListener;

     /**
      * The application's dependency graph must be the API component, or this cast fails.
      */
     public FeaturedModelBase createPresenter() {
        return new FeaturedPresenter(
                ((AppComponent2.ApiComponent) AppManager.dependencies).getAggregatorModel(),
                getContext());
    }

    /** The loadFeed method which gets the data and appends to the UI. */
    public final void loadFeed() {

        if (subscription != null && !subscription.isUnsubscribed()) {
            // Prevents multiple subscriptions
            return;
        } else {
            // Sections are delivered on the main thread, so the row lists and views below are only
            // touched there. The spinner action runs when the subscription is unsubscribed,
            // whether the load ended or was cancelled.
            subscription =
                    presenter
                            .loadSections()
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .doOnUnsubscribe(new HideSpinnerAction(this))
                            .subscribe(
                                    new Subscriber() {

                                        /** Flag indicating if we have received at least one new item */
                                        public boolean received = false;

                                        /** Flag indicating if we should update in place */
                                        public boolean updateInPlace =
                                                !items.isEmpty() && !refreshing;

                                        @Override
                                        public void onCompleted() {
                                            // If no section arrived at all, the stale rows are
                                            // dropped, so an empty feed ends with both lists empty
                                            // and onLoadSuccess shows the empty view.
                                            if (!received) {
                                                // We didn't get any new items so clear the old ones
                                                items.clear();
                                                allItems.clear();
                                                adapter.notifyDataSetChanged();
                                            }
                                            onLoadSuccess(FeaturedFragment.this);
                                        }

                                        @Override
                                        public void onError(Throwable throwable) {
                                            onLoadError(FeaturedFragment.this, throwable);
                                        }

                                        @Override
                                        public void onNext(Object item) {
                                            ContentQuery section = (ContentQuery) item;
                                            // The choice is fixed when the subscriber is built. An
                                            // empty list or a refresh takes the rebuild path, so a
                                            // refresh replaces rows rather than patching them.
                                            if (updateInPlace) {
                                                progressBar.setVisibility(View.GONE);
                                                received = true;
                                                updateItem(FeaturedFragment.this, section);
                                            } else {
                                                if (!received) {
                                                    // First new item, so clear the old
                                                    // ones
                                                    items.clear();
                                                    allItems.clear();
                                                    adapter.notifyDataSetChanged();
                                                }
                                                received = true;
                                                refreshLayout.setRefreshing(false);
                                                emptyView.setVisibility(View.GONE);
                                                // Every section is recorded, active or not, so
                                                // updateItem can later work out where a newly active
                                                // section belongs.
                                                allItems.add(section);
                                                if (section.isActive()) {
                                                    markFullBleed(section);
                                                    items.add(
                                                            new FeaturedPresenterBinding(
                                                                    section,
                                                                    ContentUtils
                                                                            .createRowModule(
                                                                                    section
                                                                                            .templateId)));
                                                    // Rows are only appended on this path, so the new
                                                    // row is always at the last index.
                                                    adapter.notifyItemInserted(items.size() - 1);
                                                    progressBar.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                    });
        }
    }

     /**
      * Marks a full-bleed section as a network page only when the screen name is the network
      * detail page. With the "Home" name returned below, that holds only where getScreenName is
      * overridden.
      */
     public final void markFullBleed(ContentQuery section) {
        if("DetailPage/Network/".equals(getScreenName()) && "full_bleed".equals(section.templateId)) {
            section.networkPage = true;
        }
    }

    @Override
    public void onRefresh() {
        // Setting the flag first makes the next subscriber rebuild the list. If a load is already
        // running, loadFeed returns and the flag stays set until that load ends.
        refreshing = true;
        loadFeed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to the activity, so it outlives this fragment's view, and its
        // observer is registered with the activity as owner.
        viewModel = new androidx.lifecycle.ViewModelProvider(getActivity()).get(FeaturedViewModel.class);
        // Listen to any mutations of the personalization data
        viewModel.personalizationModel.observe(
                getActivity(),
                new FeaturedLoader(this)
        );
    }

    @Override
    public View onCreateView(
             LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.featured_fragment, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);


        // Rows survive a view rebuild: a list is only replaced when StringUtils reports it empty,
        // so existing rows are shown again in the new RecyclerView.
        if (StringUtils.isEmpty(items)) {
           this.items = new ArrayList<>();
        }
        if (StringUtils.isEmpty(allItems)) {
           this.allItems = new ArrayList<>();
        }

        AppBarLayout appBarLayout = getActivity().findViewById(R.id.app_bar_layout);
        scrollListener = new AppBarScrollListener(appBarLayout);

        presenter = createPresenter();

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.featured_fragment_refresh);
        refreshLayout.setColorSchemeResources(R.color.highlight);
        refreshLayout.setOnRefreshListener(this);
        progressBar = (ProgressBar) view.findViewById(R.id.featured_fragment_spinner);
        emptyView = view.findViewById(R.id.no_data);

        // A new adapter and a load are needed on the first view and whenever no load has yet
        // produced rows; otherwise the kept adapter is reattached and no request is made.
        if (adapter == null || !dataLoaded) {
            progressBar.setVisibility(View.VISIBLE);
            adapter = new DefaultPresenterAdapter<>(items, getActivity());
            
            loadFeed();
        }

        recyclerView.setAdapter(adapter);

        // Set only once, so a later view rebuild does not push back the refresh schedule.
        if (lastRefreshTime < 0) {
            lastRefreshTime = TimeUtils.serverTimeSeconds();
        }

        return view;
    }

    @Override
    public void onDestroy() {
        // The observer is tied to the activity rather than to this fragment, so it has to be
        // removed here explicitly.
        viewModel.personalizationModel.removeObservers(getActivity());
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The adapter outlives the view, so it is detached from the old RecyclerView, and the
        // refresh listener and spinner state are reset.
        recyclerView.setAdapter(null);
        refreshLayout.setOnRefreshListener(null);
        refreshLayout.setRefreshing(false);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        cancelRefreshSubscription();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A load cancelled here is not restarted by itself; onResume starts a new one only if
        // dataLoaded is still false.
        cancelRefreshSubscription();

        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (!dataLoaded) {
            loadFeed();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (recyclerView != null) {
            Parcelable listState = recyclerView.getLayoutManager().onSaveInstanceState();
            // onViewStateRestored reads the state back under the same key.
            outState.putParcelable("classname.recycler.layout", listState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        recyclerView.addOnScrollListener(scrollListener);
        // start the refresh timer
        int intervalSeconds = getRefreshPeriod();
        int refreshPeriodSeconds = getRefreshPeriod();
        // Example: with a 600-second period and a last refresh 200 seconds ago, the first tick
        // comes after 400 seconds; 700 seconds ago gives 0, an immediate tick. After that the
        // timer ticks once every period.
        long delaySeconds = TimeUtils.serverTimeSeconds() - lastRefreshTime;
        if (delaySeconds >= refreshPeriodSeconds) {
            delaySeconds = 0;
        } else {
            delaySeconds = refreshPeriodSeconds - delaySeconds;
        }
        timerSubscription =
                Observable.interval(
                                delaySeconds,
                                intervalSeconds,
                                TimeUnit.SECONDS)
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new TimerRefreshAction(this));

        // A second timer, held by the view model, fires after TimeUtils.initialDelaySeconds and
        // then every 1800 seconds (30 minutes).
        viewModel.epgDmaSubscription =
                Observable.interval(
                                TimeUtils.initialDelaySeconds(),
                                1800,
                                TimeUnit.SECONDS)
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new LiveNowAction<>(viewModel));
    }

    @Override
    public void onStop() {
        super.onStop();

        // remove scroll listeners
        recyclerView.clearOnScrollListeners();

        // unsubscribe the timer
        if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
        }
        // Both timers end here and onStart creates new ones, so neither runs while the fragment is
        // stopped.
        Subscription epgDmaSubscription = viewModel.epgDmaSubscription;
        if (epgDmaSubscription != null) {
            epgDmaSubscription.unsubscribe();
        }

    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Restores the scroll state saved under the same key in onSaveInstanceState.
        if ((savedInstanceState != null) && (recyclerView != null)) {
            Parcelable listState = savedInstanceState.getParcelable("classname.recycler.layout");
            recyclerView.getLayoutManager().onRestoreInstanceState(listState);
        }
    }

    @Override
    public void onBroadcastReceived(String action) {
        // A full reload: the running load is cancelled first because loadFeed does nothing while
        // one is active. The lists are emptied so that the new subscriber rebuilds the rows
        // instead of updating them in place.
        if ("com.symerex.mobiconnect.REFRESH_UI".equals(action)) {
            progressBar.setVisibility(View.VISIBLE);
            cancelRefreshSubscription();
            items.clear();
            allItems.clear();
            adapter.notifyDataSetChanged();
            loadFeed();
        } else if ("com.symerex.vending.SUBSCRIPTION_CHANGED".equals(action) && adapter != null) {
            adapter.notifyDataSetChanged();
        }
        else if("com.symerex.mobiconnect.DMA_UPDATE".equals(action)) {
            // Nothing is cancelled here, so a load already running absorbs this request. With rows
            // present and no refresh under way, the new load patches rows in place.
            loadFeed();
        }
    }

    public final void cancelRefreshSubscription() {

        // Nulling the field lets the next loadFeed start a fresh load.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

     /**
      * The result is read from the client config and treated as seconds by onStart.
      */
     public final int getRefreshPeriod() {
        ((PrefOverrides.FeatureRefreshOverrides) null).enableFeatureRefresh();
        PrefOverrides.applyInt(R.string.pref_feature_refresh_period);

        return ((AppComponent2.ApiComponent) AppManager.dependencies).getClientConfig()
                .getInt("featured_screen_refresh_time_period");
    }

    @Override
    public String getScreenName() {
        return "Home";
    }

     /**
      * Ends a completed load. Rows present mark the data as loaded; an empty result shows the
      * empty view and leaves dataLoaded unchanged.
      */
     public static void onLoadSuccess( FeaturedFragment fragment) {
         if (fragment.items.isEmpty()) {
            fragment.emptyView.setVisibility(View.VISIBLE);
        } else {
            fragment.dataLoaded = true;
            if (fragment.savedLayoutState != null) {
                // Linearlayoutmanager state has to be restored when we have the data input
                fragment.recyclerView
                        .getLayoutManager()
                        .onRestoreInstanceState(fragment.savedLayoutState);
                fragment.savedLayoutState = null;
            }
        }
        // The view model's cached rows and the personalization image set are emptied in place
        // rather than replaced.
        FeaturedViewModel viewModel = fragment.viewModel;
        viewModel.featuredRows.clear();
        HashSet<String> byDmaImages = viewModel.personalizationModel.getValue();
        if (byDmaImages != null) {
            byDmaImages.clear();
        }

        // Every completed load clears the refresh flag, so the next load may update in place
        // again.
        fragment.refreshLayout.setRefreshing(false);
        fragment.progressBar.setVisibility(View.GONE);
        fragment.refreshing = false;
    }

     /**
      * Ends a failed load. An alert appears only for a non-null error that is not a data error,
      * and only while the fragment is resumed. Older rows stay visible and the empty view appears
      * only when none exist; clearing dataLoaded makes onResume or a new view try again.
      */
     public static void onLoadError( FeaturedFragment fragment,  Throwable error) {
        fragment.refreshLayout.setRefreshing(false);
        ErrorType errorType = null;

        if (error instanceof SimpleException) {
            errorType = ((SimpleException) error).getErrorType();
        }

        if (error != null
                && errorType != ErrorType.DATA_ERROR
                && fragment.resumed) {
            new ErrorAlert.Builder(error).show();
        }

        fragment.progressBar.setVisibility(View.GONE);
        if (fragment.items.isEmpty()) {
            fragment.emptyView.setVisibility(View.VISIBLE);
        }
        fragment.dataLoaded = false;
        fragment.refreshing = false;
    }

     /**
      * Merges one section into the visible rows without a rebuild. A matching row is replaced when
      * the section has a heading and removed when it has none, and an unmatched active section is
      * inserted at its feed position. Rows are matched by moduleId, which must be non-null on
      * every visible row.
      */
     public static void updateItem( FeaturedFragment fragment, ContentQuery section) {
         fragment.markFullBleed(section);
        FeaturedPresenterBinding existing = null;
        int index = -1;

        for (FeaturedPresenterBinding binding : fragment.items) {
            if (((ContentQuery) binding.data).moduleId.equals(section.moduleId)) {
                existing = binding;
                index = fragment.items.indexOf(binding);
                break;
            }
        }
        if (existing == null) {
            // Adding a new section
            if (section.isActive()) {
                // The insert position counts only the sections before this one in allItems that
                // have a visible row. A section not yet in allItems is added at the end.
                index = 0;
                // Example: allItems holds A, B, C, the rows are A and C, and B becomes active. A
                // matches row 0, so index becomes 1; then B is found, and the row goes in at 1,
                // giving A, B, C.
                boolean known = false;
                for (ContentQuery tmpSection : fragment.allItems) {
                    if (tmpSection.moduleId.equals(section.moduleId)) {
                        known = true;
                        break;
                    }
                    if (index < fragment.items.size()
                            && ((ContentQuery) fragment.items.get(index).data).moduleId
                                    .equals(tmpSection.moduleId)) {
                        index++;
                    }
                }
                // A section never seen before is recorded, and its row goes last.
                if (!known) {
                    fragment.allItems.add(section);
                    index = fragment.items.size();
                }

                // The position is never greater than the number of visible rows.
                if (index != -1) {
                    FeaturedPresenterBinding newPresenter = new FeaturedPresenterBinding(
                            section,
                            ContentUtils.createRowModule(section.templateId));
                    fragment.items.add(index, newPresenter);
                    fragment.adapter.notifyItemInserted(index);
                }
            }
        } else {
            if (StringUtils.isNotEmpty(section.heading)) {
                // Updating a section
                FeaturedPresenterBinding newPresenter = new FeaturedPresenterBinding(section,
                        ContentUtils.createRowModule(section.templateId));
                // replaceAll compares by equals and swaps every equal row; the adapter is notified
                // at the matched index only when something changed.
                if (Collections.replaceAll(fragment.items, existing, newPresenter)) {
                    fragment.adapter.notifyItemRangeChanged(index, 1, null);
                }
            } else {
                // Removing a section
                fragment.items.remove(index);
                fragment.adapter.notifyItemRangeRemoved(index, 1);
            }
        }
    }
}
