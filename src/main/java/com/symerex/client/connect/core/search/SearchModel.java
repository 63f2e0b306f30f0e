/*
 * Runs a content search across five categories and reports the outcome to a callback. search
 * cancels any earlier run, builds one request per SearchType through queryResults, and
 * post-processes each stream. It then merges them, gathers everything into one list on the main
 * thread, calls onLoading on subscription, and finally calls onResults or onError. queryResults
 * fills a SearchRequest with region, play key, ref types and a time window, loads it on the io
 * scheduler, resolves shared references and wraps the list as a SearchResult. A separate
 * PublishSubject turns type-ahead hits into de-duplicated title suggestions. search needs a
 * callback, because it takes method references to it.
 */
package com.symerex.client.connect.core.search;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.ondemand.SearchRequest;

import app.tvcontroller.StringUtils;
import app.guide.ui.ContentUtils;
import app.guide.ui.FilterManager;
import app.guide.ui.PreferenceStore;
import app.di.AppComponent2;
import app.device.DeviceCapabilities2;
import app.tv.core.search.EpisodesResultMapper;
import app.tv.core.search.MoviesResultMapper;
import app.search.RecentSearchStore;
import app.search.SearchResultWrapper;
import app.search.SeriesDetailsLoader;
import app.search.SharedRefResolver;
import app.search.UpcomingWeekFilter;
import app.util.TimeUtils;

import rx.Subscription;
import rx.Observable;

import java.util.ArrayList;
import java.util.List;

import rx.subjects.PublishSubject;

import rx.schedulers.Schedulers;

public class SearchModel {

    /**
     * onResults and onError arrive on the Android main thread, while onLoading runs on the thread
     * that calls search.
     */
    public interface SearchCallback {

        /**
         * Called when the loading of search results begins.
         */
        public void onLoading();

        /**
         * Called when search results are available.
         */
        public void onResults(List<SearchResult> searchResults);

        /**
         * Called when results from search suggestions are available.
         */
        public void onSuggestions(List<String> suggestions);

        /**
         * Called when an error has occurred.  The search is terminated at this
         * point and no onResults callback will be issued after this.
         */
        public void onError(Throwable throwable);

    };

    /**
     * The TV search screen's callbacks: the model's SearchCallback under the names that screen
     * uses.
     */
    public interface SearchListener extends SearchCallback {
        void showEmptyState();

        void onSearchResults(List<SearchResult> results);

        void onSearchError(Throwable error);

        void showCompletions(List<String> completions);

        @Override
        default void onLoading() {
            showEmptyState();
        }

        @Override
        default void onResults(List<SearchResult> searchResults) {
            onSearchResults(searchResults);
        }

        @Override
        default void onSuggestions(List<String> suggestions) {
            showCompletions(suggestions);
        }

        @Override
        default void onError(Throwable throwable) {
            onSearchError(throwable);
        }
    }

    /**
     * The mobile search screen's callbacks: the model's SearchCallback with loading and results
     * under the names that screen uses.
     */
    public interface Listener extends SearchCallback {
        /**
         * Only onLoading and onResults get defaults here, so implementers still supply
         * onSuggestions and onError.
         */
        void showLoading();

        void showResults(List<ResultGroup> groups);

        @Override
        default void onLoading() {
            showLoading();
        }

        @Override
        default void onResults(List<SearchResult> searchResults) {
            // Each SearchResult is a ResultGroup, so the list is copied as is into a new ArrayList
            // for showResults.
            showResults(new ArrayList<ResultGroup>(searchResults));
        }
    }

    /**
     * displayIndex runs 0 to 4 in declaration order, and titleId is a string resource.
     */
    public enum SearchType {
        CHANNELS(0, R.string.search_channels),
        TV(1, R.string.tv),
        MOVIES(2, R.string.movies),
        EPISODES(3, R.string.episodes_text),
        UPCOMING(4, R.string.upcoming);

        private final int displayIndex;
        private final int titleId;

        private SearchType(int searchType, int nameId) {
            displayIndex = searchType;
            titleId = nameId;
        }

        public int getDisplayIndex() { return displayIndex; }
        public int getTitleId() { return titleId; }
        /** The mobile screens' name for getTitleId. */
        public int getTitleKey() { return titleId; }
    }

    /** The results of one search type. */
    public class ResultGroup {
        public SearchType type;
        public List<ContentData> contents;
    }

    /**
     * This is a non-static inner class, so each instance is bound to a SearchModel. It stores the
     * given list as is, without copying it.
     */
    public class SearchResult extends ResultGroup {

        public SearchResult(SearchType searchType, List<ContentData> items) {
            this.type = searchType;
            this.contents = items;
        }
    }

    /**
     * Stays null when the model is built with the single-argument constructor.
     */
    public SearchCallback callback;
    /**
     * Holds the subscription of the latest search; cancel unsubscribes it but keeps the reference.
     */
    public Subscription subscription;
    /**
     * Recent-search history, appended on each search unless the config flag is set.
     */
    public RecentSearchStore suggestions;
    public ProfileManager profileManager;
    /** The type-ahead hits of the query being typed; their titles go out as suggestions. */
    public final PublishSubject<List<ContentData>> results = PublishSubject.create();

    public SearchModel(SearchCallback callback, ProfileManager profileManager) {
        this.callback = callback;
        this.profileManager = profileManager;
        suggestions = new RecentSearchStore(profileManager, PreferenceStore.getInstance(), null);
        // Only this constructor subscribes to results, so the single-argument one never turns hits
        // into suggestions. No error handler is given to this subscription.
        results.subscribe(this::deliverSuggestions);
    }

    public SearchModel(ProfileManager pm) {
        this.profileManager = pm;
        suggestions = new RecentSearchStore(profileManager, PreferenceStore.getInstance(), null);
    }

    public void cancel() {
        // Does nothing before the first search.
        if(subscription != null) {
            subscription.unsubscribe();
        }
    }


    /**
     * Program hits are playable only while airing, and series hits only when their live children
     * carry non-empty inventory ids. Any other ref type is never playable. Ref types are compared
     * case-insensitively with the enum names.
     */
    public final boolean isPlayable(ContentData contentData) {
        boolean playable;
        if (contentData.refType.equalsIgnoreCase(SearchRequest.RefType.PROGRAM.toString())) {
            playable = contentData.isAiringNow();
        } else if (contentData.refType.equalsIgnoreCase(SearchRequest.RefType.SERIES.toString())
                && contentData.seriesData != null
                && contentData.seriesData.live_children != null
                && StringUtils.isNotEmpty(contentData.seriesData.live_children.inventory_ids_list)) {
            playable = true;
        } else {
            playable = false;
        }
        return playable;
    }

    public final Observable<SearchResult> queryResults(final SearchType type, String query) {
        SearchRequest request = new SearchRequest();

        // The region code comes from the EPG DMA manager, and the cast requires the dependencies
        // object to be an ApiComponent.
        request.setDma(((AppComponent2.ApiComponent) AppManager.dependencies).getEpgDmaManager().getRegionCode());

        // add drm rights
        request.setParameter("drm_rights", AppManager.getPlayKey());

        long startTimeSecondsUTC;
        long timeslice;

        // Out of home, the window starts at now floored with 1 and spans 60. At home, it starts
        // one week (604800 s) before now floored with 5 and spans that week. For example, a
        // floored now of 1,000,000 gives a start of 395,200.
        if (ContentUtils.isUserOutOfHome()) {
            startTimeSecondsUTC = TimeUtils.floorNowToInterval(1);
            timeslice = 60L;
        } else {
            // subtract one week
            startTimeSecondsUTC = TimeUtils.floorNowToInterval(5) - 604800L;
            timeslice = 604800L;
        }

        switch (type){
            case EPISODES:
                // VOD joins program hits only when VOD is supported and the user is either at home
                // or allowed VOD away from home. Otherwise only programs are searched.
                if((!ContentUtils.isUserOutOfHome() || DeviceCapabilities2.isVodAvailableOutOfHome()) && DeviceCapabilities2.isVodSupported()){
                    request.addRefType(SearchRequest.RefType.VOD);
                    request.addRefType(SearchRequest.RefType.PROGRAM);
                }
                else
                {
                    request.addRefType(SearchRequest.RefType.PROGRAM);
                }
                request.setFilter("category", "tv,sports,news,music");
                request.setNumericFilter("start_time", startTimeSecondsUTC);
                request.setNumericFilter("timeslice", timeslice);
                request.filtered = true;
                request.timeBounded = true;
                break;
            case MOVIES:
                if((!ContentUtils.isUserOutOfHome() || DeviceCapabilities2.isVodAvailableOutOfHome()) && DeviceCapabilities2.isVodSupported()){
                    request.addRefType(SearchRequest.RefType.VOD);
                    request.addRefType(SearchRequest.RefType.PROGRAM);
                }else{
                    request.addRefType(SearchRequest.RefType.PROGRAM);
                }
                request.setFilter("category", "movies");
                request.setNumericFilter("start_time", startTimeSecondsUTC);
                request.setNumericFilter("timeslice", timeslice);
                request.filtered = true;
                request.timeBounded = true;
                break;
            case TV:
                request.addRefType(SearchRequest.RefType.SERIES);
                request.filtered = true;
                break;
            // Unlike EPISODES and MOVIES, upcoming sends its window as string filters that start
            // at floored now and span a week forward, not as numeric filters.
            case UPCOMING:
                request.addRefType(SearchRequest.RefType.PROGRAM);
                request.setFilter("start_time", String.valueOf(TimeUtils.floorNowToInterval(5)));
                request.setFilter("timeslice", String.valueOf(604800));
                request.filtered = false;
                break;
            case CHANNELS:
                request.addRefType(SearchRequest.RefType.CHANNEL);
                request.filtered = false;
                break;
        }

        FilterManager.addTimezoneFilter(request);
        // Sorted by year and then by availability time, both descending.
        request.setSort("year,availability_time", "desc,desc");
        request.setQuery(query);

        // Channel searches use their own data source type, and every other type shares the generic
        // search-result source.
        ContentDataSource.Type contentType = type == SearchType.CHANNELS ? ContentDataSource.Type.CHANNEL_SEARCH_RESULT : ContentDataSource.Type.SEARCH_RESULT;
        ContentDataSource<SearchRequest> contentSource = (ContentDataSource<SearchRequest>) app.content.util.ContentUtils.createDataSource(contentType);
        Observable<ContentData> searchResultObservable = contentSource.load(request);
        // Each hit goes through SharedRefResolver, all hits are collected into one list and
        // wrapped for this type, and loading is subscribed on the io scheduler. toList still emits
        // an empty list when nothing is found.
        return searchResultObservable.flatMap(new SharedRefResolver(this)).toList()
                .map(new SearchResultWrapper(this, type))
                .subscribeOn(Schedulers.io());
    }



    /** Sends the titles of the type-ahead hits to the callback as suggestions. */
    public void deliverSuggestions(List<ContentData> hits) {
        // Suggestions are dropped when no callback is set.
        if (callback == null) {
            return;
        }
        List<String> titles = new ArrayList<>();
        for (ContentData hit : hits) {
            // Keeps first-seen order and skips empty titles and repeats. For example, ["News", "",
            // "News", "Sports"] gives ["News", "Sports"].
            if (StringUtils.isNotEmpty(hit.title) && !titles.contains(hit.title)) {
                titles.add(hit.title);
            }
        }
        callback.onSuggestions(titles);
    }

    /** The TV screen's name for search: runs the queries for the text typed so far. */
    public void setQuery(String query) {
        search(query);
    }

    /** Stops the running search, as when the query is cleared. */
    public void clear() {
        cancel();
    }

    /** Loads a shared reference's details when the hit has no children; other hits pass as they are. */
    public Observable<ContentData> resolveContent(ContentData content) {
        // Applies the same resolver that queryResults uses on every hit, here to a single item.
        return (Observable<ContentData>) new SharedRefResolver(this).call(content);
    }

    public void search(String query) {
        // The previous search is cancelled first, so its late results cannot reach the callback.
        cancel();

        // TV series results load their details, movies, episodes and upcoming each go through
        // their own mapper, and channels pass on as returned.
        Observable<SearchResult> tvResults = queryResults(SearchType.TV, query)
                .flatMap(new SeriesDetailsLoader(this));

        Observable<SearchResult> channels = queryResults(SearchType.CHANNELS, query);

        Observable<SearchResult> movies = queryResults(SearchType.MOVIES, query)
                .map(new MoviesResultMapper(this));

        Observable<SearchResult> episodes = queryResults(SearchType.EPISODES, query)
                .map(new EpisodesResultMapper(this));

        Observable<SearchResult> upcoming = queryResults(SearchType.UPCOMING, query)
                .map(new UpcomingWeekFilter(this));

        // The query is saved to recent searches before any result arrives, even if the search
        // later fails.
        if(!AppManager.isConfigFlagSet()) {
            suggestions.addRecentSearch(query);
        }
        // merge emits results as each stream finishes, so the final list follows completion order,
        // not the order of this array.
        Observable<SearchResult>[] observables = new Observable[]{tvResults, channels, episodes, movies, upcoming};

        // toList waits for all five streams, so onResults fires once with every group. An error in
        // any stream ends the whole search with onError and no results.
        subscription = Observable.merge(Observable.from(observables)).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).toList().doOnSubscribe(callback::onLoading)
                .subscribe(callback::onResults, callback::onError);
    }
}
