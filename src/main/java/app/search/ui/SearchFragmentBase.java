/*
 * Runs the search screen. A leanback SearchSupportFragment child supplies the query box and the
 * result rows, while this fragment owns the rows adapter, the SearchModel, the recent search list
 * and an inline info module for the focused result. Typed text goes through onQueryTextChange,
 * which clears old rows, sends a data source request and updates the model. The model answers
 * through onSearchResults or onSearchError, which fill one row per result type or show the
 * no-results view. onCreate builds the adapter, subject holder and controller that
 * onActivityCreated and onStart use, and searchViews exists only from onStart on.
 */
package app.search.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.log.event.payload.ContentInfo;
import com.symerex.client.connect.core.log.event.payload.NavigationInfo;
import com.symerex.client.connect.core.log.event.payload.ReferrerInfo;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.ondemand.SearchRequest;
import com.symerex.client.connect.core.search.SearchModel;

import app.tv.cards.CardPresenter;
import app.tv.cards.CardPresenterConfig;
import app.tv.cards.InlineListRowPresenter;
import app.epg.widgets.BrowseUtils;
import app.recording.presenters.RecordingPresenterFactory;
import app.tvcontroller.StringUtils;
import app.tvcontroller.UiActionHandler;
import app.di.AppComponent2;
import app.ui.widget.ScrollHelper;
import app.channelnumber.DefaultKeyHandler;
import app.channelnumber.ChannelNumberInput;
import app.channelnumber.KeyHandler;
import app.home.modules.InlineInfoModule;
import app.tv.fragments.TvBaseFragment;
import app.tv.fragments.UiFragmentInterface;
import app.search.EmptyListOnError;
import app.search.SearchResultsSetter;
import app.content.util.ServiceLocator;
import app.core.logging.Logger2;
import app.guide.ui.ResultsSupplier;
import app.dictionary.StringDictionary;

import rx.Subscription;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import rx.functions.Actions;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.SparseArrayObjectAdapter;

public abstract class SearchFragmentBase extends TvBaseFragment implements androidx.leanback.app.SearchSupportFragment.SearchResultProvider, SearchController.QueryListener, SearchModel.SearchListener {
    /**
     * Read once when the class loads; each result row shows at most this many cards.
     */
    public static final int MAX_SEARCH_ITEMS = ServiceLocator.getClientConfig().getInt("max_search_items");
    public static final String TAG3 = SearchFragmentBase.class.getSimpleName();
    public SearchController controller;
    /**
     * Used by page up and page down to move the results grid.
     */
    public ScrollHelper focusTracker = new ScrollHelper();
    /**
     * The current query text; "" means no query, which is when recent searches are shown.
     */
    public String mQuery;

    @Override
    public boolean handleKeyUp(KeyEvent event) {
        // Key codes 4, 92 and 93 are the Android back, page up and page down keys. Back first
        // closes an active query, then an open info panel, and only otherwise goes to the base
        // class. Page up and page down close the panel and scroll the results grid through
        // focusTracker.
        if (event.getKeyCode() == 4) {
            if (this.searchViews.queryActive) {
                this.searchViews.queryActive = false;
                return true;
            }
            if (this.resultsController != null && this.resultsController.isShowing()) {
                dismissCompletions();
                return true;
            }
        } else if (event.getKeyCode() == 92) {
            dismissCompletions();
            this.focusTracker.scrollUp(this.resultsFragment.getRowsSupportFragment().getVerticalGridView());
            return true;
        } else if (event.getKeyCode() == 93) {
            dismissCompletions();
            this.focusTracker.scrollDown(this.resultsFragment.getRowsSupportFragment().getVerticalGridView());
            return true;
        }
        return super.handleKeyUp(event);
    }

    @Override
    public void setPlaybackVisible(boolean isVisible) {
        // isVisible is not read: the screen is reset and, if a query is present, the model is
        // given it again to rebuild the results.
        this.searchViews.hideRecentSearches();
        this.searchViews.hideNoResults();
        this.rowsAdapter.clear();
        if (StringUtils.isNotBlank(this.mQuery)) {
            this.searchModel.setQuery(this.mQuery);
        }
    }

    public void restoreSavedQuery() {
        // The query comes from flowAction, which SpeechSearchFragment.onStart checks for null
        // before posting this call. A blank query leaves the screen as it is; otherwise passing
        // true submits the query through the child.
        String query = this.flowAction.query;
        if (StringUtils.isNotBlank(query)) {
            this.searchViews.refreshSearchBar();
            this.resultsFragment.setSearchQuery(query, true);
        }
    }

    public SearchModel searchModel;
    public SearchSubjectHolder searchSubject;
    public androidx.leanback.app.SearchSupportFragment resultsFragment;
    public ListRow selectedResultRow;
    public final ReferrerInfo referrerInfo = new ReferrerInfo();
    public InlineInfoModule resultsController;
    public RecordingPresenterFactory rowPresenter;
    /**
     * Set when a recent search is chosen; the next non-empty results scroll to the rows once and
     * clear it.
     */
    public boolean scrollPending;
    /**
     * The row position from rowsAdapter.indexOf of the last clicked row; SearchRowPresenter reads
     * it together with selectedResultRow.
     */
    public int selectedIndex;
    /** The result last selected (focused) in the rows. */
    public ContentData content;
    public SparseArrayObjectAdapter rowsAdapter;
    public SearchPanel searchViews;

    public androidx.leanback.app.SearchSupportFragment createChildFragment() {
        return new androidx.leanback.app.SearchSupportFragment();
    }

    public SearchPanel createSearchViews(View view, SearchController searchController) {
        return new SearchPanel(view, searchController);
    }

    public final void dismissCompletions() {
        if (this.resultsController.isShowing()) {
            this.resultsController.requestFocus();
            this.resultsController.hide();
        }
    }

    public void requestSearch() {
        // mQuery is read at call time, so callers set it first. The request covers programs,
        // series and VOD with page range 0 to 10 and runs on the io scheduler. Any error becomes
        // an empty list through EmptyListOnError, and the result reaches SearchResultsSetter for
        // the model on the main thread.
        SearchModel model = this.searchModel;
        String str = this.mQuery;
        Objects.requireNonNull(model);
        SearchRequest searchRequest = new SearchRequest();
        searchRequest.addRefType(SearchRequest.RefType.PROGRAM);
        searchRequest.addRefType(SearchRequest.RefType.SERIES);
        searchRequest.addRefType(SearchRequest.RefType.VOD);
        searchRequest.setPageRange(0, 10);
        searchRequest.setQuery(str);
        AppManager.coreController.getDataSource().search(searchRequest).subscribeOn(Schedulers.io()).onErrorReturn(EmptyListOnError.INSTANCE).toSingle().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SearchResultsSetter(model), Actions.errorNotImplemented());
    }

    public void showRecentSearches() {
        this.searchViews.hideNoResults();
        this.rowsAdapter.clear();
        // The recent search panel is shown only when the controller's adapter has entries; with
        // none, its visibility is left as it was.
        if (this.controller.adapter.getCount() > 0) {
            this.searchViews.recentSearchContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ObjectAdapter getResultsAdapter() {
        return this.rowsAdapter;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        androidx.fragment.app.FragmentManager childFragmentManager = getChildFragmentManager();
        // On recreation the child fragment manager may already hold the child under this tag; that
        // instance is then reused, and only a new one is committed.
        androidx.fragment.app.Fragment existingChild = childFragmentManager.findFragmentByTag("ChildSearchFragment");
        // the child search fragment is only added once
        if (existingChild == null || existingChild instanceof androidx.leanback.app.SearchSupportFragment) {
            androidx.leanback.app.SearchSupportFragment createChildFragment = existingChild == null ? createChildFragment() : (androidx.leanback.app.SearchSupportFragment) existingChild;
            this.resultsFragment = createChildFragment;
            SearchSubjectHolder searchSubjectHolder = this.searchSubject;
            Objects.requireNonNull(searchSubjectHolder);
            // Each call makes a fresh PublishSubject. Debounce holds emissions until delayMillis
            // pass without a new one, then the observer gets the last value on the main thread.
            // searchSubject must already exist from onCreate.
            searchSubjectHolder.subscription = (searchSubjectHolder.subject = PublishSubject.create()).debounce(searchSubjectHolder.delayMillis, TimeUnit.MILLISECONDS).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new FpIdObserver<>(searchSubjectHolder, this));
            SearchQueryListener searchQueryListener = new SearchQueryListener(searchSubjectHolder, this);
            createChildFragment.setSearchResultProvider(searchQueryListener);
            androidx.leanback.app.SearchSupportFragment childFragment = this.resultsFragment;
            SearchResultSelectedListener clickedListener = new SearchResultSelectedListener(this);
            childFragment.setOnItemViewClickedListener(clickedListener);
            androidx.leanback.app.SearchSupportFragment searchFragment = this.resultsFragment;
            searchFragment.setOnItemViewSelectedListener(new ItemSelectedHandler(this));
            searchFragment.setTitle(((AppComponent2.ApiComponent) AppManager.dependencies).getSharedStore().getText(R.string.searchbar_default_copy));
            if (existingChild == null) {
                androidx.fragment.app.FragmentTransaction fragmentOperation = childFragmentManager.beginTransaction();
                fragmentOperation.replace(R.id.leanback_search_fragment_container, this.resultsFragment, "ChildSearchFragment");
                fragmentOperation.commit();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts with an empty query so that onStart shows recent searches.
        this.mQuery = "";
        InlineListRowPresenter inlineListRowPresenter = new InlineListRowPresenter();
        // Animation is turned off on the row presenter before it backs the adapter.
        BrowseUtils.disableAnimation(inlineListRowPresenter);
        this.rowsAdapter = new SparseArrayObjectAdapter(inlineListRowPresenter);
        ProfileManager profileManager = ((AppComponent2.ApiComponent) AppManager.dependencies).getProfileManager();
        this.searchModel = new SearchModel(this, profileManager);
        this.searchSubject = new SearchSubjectHolder();
        // This fragment is the QueryListener, so a chosen recent search arrives at
        // onQuerySelected.
        this.controller = new SearchController(this);
        UiFragmentInterface uiFragmentInterface = this.uiFragmentInterface;
        UiActionHandler channelInterface = this.channelInterface;
        this.rowPresenter = new RecordingPresenterFactory(uiFragmentInterface, channelInterface);
        ResultsSupplier resultsFragmentProvider = new ResultsFragmentProvider(this);
        // The info module reaches the result rows through ResultsFragmentProvider, which yields
        // null until the child is added.
        this.resultsController = StringUtils.createInfoModule(uiFragmentInterface, channelInterface, new SearchRowPresenter(this, resultsFragmentProvider));
        KeyHandler channelKeyHandler = new DefaultKeyHandler();
        // Digits go to IndexSelectionListener.
        channelKeyHandler.addInput(new IndexSelectionListener(this.uiFragmentInterface, this.channelInterface));
        this.keyHandler = channelKeyHandler;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.tv_search_fragment, viewGroup, false);
    }

    @Override
    public void onDestroy() {
        SearchSubjectHolder searchSubjectHolder = this.searchSubject;
        // Unsubscribing stops the debounce delivering to a destroyed fragment; both fields are
        // nulled so the holder keeps no reference to them.
        Subscription subscription = searchSubjectHolder.subscription;
        if (subscription != null) {
            subscription.unsubscribe();
        }
        searchSubjectHolder.subscription = null;
        searchSubjectHolder.subject = null;
        super.onDestroy();
    }

    @Override
    public boolean onQueryTextChange(String text) {
        // Empty text resets to the recent search view and clears the model. Text equal to mQuery
        // only closes the overlay, so repeated change events send no repeated requests.
        if (StringUtils.isEmpty(text)) {
            this.searchViews.hideLoadingSpinner();
            showRecentSearches();
            this.searchModel.clear();
            this.mQuery = "";
        } else if (!text.equals(this.mQuery)) {
            this.searchViews.hideRecentSearches();
            this.searchViews.hideNoResults();
            this.rowsAdapter.clear();
            // Must be set before requestSearch, which reads mQuery.
            this.mQuery = text;
            requestSearch();
            this.searchModel.setQuery(this.mQuery);
        }
        this.searchViews.dismissSearchOverlay();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting only records the query; results come from onQueryTextChange.
        this.controller.search(query);
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        View view = getView();
        if (view != null) {
            // A new SearchPanel is built from the current view on each start, so the listeners are
            // attached again here.
            SearchPanel createSearchViews = createSearchViews(view, this.controller);
            this.searchViews = createSearchViews;
            createSearchViews.hideLoadingSpinner();
            SearchPanel searchPanel = this.searchViews;
            searchPanel.clearRecentButton.setOnClickListener(new ClearRecentClickListener(this));
            if (AppManager.coreController.getAccessibilityHelper().isEnabled()) {
                // Value 2 is View.IMPORTANT_FOR_ACCESSIBILITY_NO, applied to the results grid when
                // the accessibility helper is on.
                this.resultsFragment.getRowsSupportFragment().getVerticalGridView().setImportantForAccessibility(2);
            }
            if (this.mQuery.isEmpty()) {
                showRecentSearches();
            }
        }
    }

    @Override
    public void onStop() {
        this.searchModel.clear();
        SearchPanel searchPanel = this.searchViews;
        if (searchPanel != null) {
            // The bar and editor stay unfocusable until onStart builds a new SearchPanel.
            searchPanel.searchBar.setFocusable(false);
            searchPanel.searchTextEditor.setFocusable(false);
        }
        super.onStop();
    }

    @Override
    public void showEmptyState() {
        this.searchViews.loadingSpinner.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSearchError(Throwable err) {
        // Results can arrive after the fragment is removed; the isAdded test keeps it from
        // touching searchViews then.
        if (isAdded()) {
            this.searchViews.hideLoadingSpinner();
            this.searchViews.showNoResults(this.mQuery);
        }
    }

    @Override
    public void onSearchResults(List<SearchModel.SearchResult> results) {
        Logger2.getInstance().log(TAG3, EventConstants.LogLevel.DEBUG, "Search completed", new Object[0]);
        if (isAdded()) {
            this.searchViews.hideLoadingSpinner();
            int totalResults = 0;
            for (SearchModel.SearchResult result : results) {
                RecordingPresenterFactory recordingPresenterFactory = this.rowPresenter;
                androidx.leanback.widget.ArrayObjectAdapter arrayObjectAdapter = null;
                if (!StringUtils.isEmpty(result.contents)) {
                    // card layout depends on the result type
                    int ordinal = result.type.ordinal();
                    int cardType;
                    if (ordinal != 0) {
                        cardType = 2;
                        if (ordinal != 1 && ordinal != 2) {
                            cardType = ordinal != 3 && ordinal != 4 ? 0 : 1;
                        }
                    } else {
                        cardType = 5;
                    }
                    CardPresenterConfig config = new CardPresenterConfig(cardType);
                    config.setPresenterFactory(recordingPresenterFactory);
                    // UPCOMING results also mark the config as upcoming.
                    if (result.type == SearchModel.SearchType.UPCOMING) {
                        config.upcoming = true;
                    }
                    CardPresenter cardPresenter = new CardPresenter(config);
                    androidx.leanback.widget.ArrayObjectAdapter resultsAdapter = new androidx.leanback.widget.ArrayObjectAdapter(cardPresenter);
                    List<ContentData> contents = result.contents;
                    // Only the first MAX_SEARCH_ITEMS entries are added: 25 contents with a limit
                    // of 10 give 10 cards.
                    resultsAdapter.addAll(0, contents.subList(0, Math.min(MAX_SEARCH_ITEMS, contents.size())));
                    if (resultsAdapter.size() > 0) {
                        arrayObjectAdapter = resultsAdapter;
                    }
                }
                // Rows without cards are not added. The sparse adapter keys each row by its type's
                // display index, so rows sort by that index whatever order the results come in. A
                // later row with the same index replaces the earlier one.
                if (arrayObjectAdapter != null) {
                    String str = StringDictionary.getInstance().getText(result.type.getTitleId()).toUpperCase();
                    androidx.leanback.widget.HeaderItem headerItem = new androidx.leanback.widget.HeaderItem(str);
                    headerItem.setContentDescription(str);
                    this.rowsAdapter.set(result.type.getDisplayIndex(), new ListRow(headerItem, arrayObjectAdapter));
                }
                // Counts every content of the result, including those cut by the limit; the sum
                // chooses between the no-results view and the rows.
                totalResults += result.contents.size();
            }
            if (totalResults > 0) {
                this.searchViews.hideNoResults();
                if (this.scrollPending) {
                    this.scrollPending = false;
                    SearchPanel searchPanel = this.searchViews;
                    // The scroll runs through the results frame's message queue after 25 ms, not
                    // at once.
                    searchPanel.resultsFrame.postDelayed(new ScrollToResultsRunnable(searchPanel), 25L);
                }
            } else {
                this.searchViews.showNoResults(this.mQuery);
            }
        }
    }

    @Override
    public void showCompletions(List<String> items) {
        this.resultsFragment.displayCompletions(items);
    }

    @Override
    public void onQuerySelected(String query) {
        // Chosen from the recent list: the query is recorded and placed in the child with submit,
        // and scrollPending makes the next results scroll into view.
        this.searchViews.hideRecentSearches();
        this.controller.search(query);
        this.resultsFragment.setSearchQuery(query, true);
        this.scrollPending = true;
    }

    @Override
    public boolean onCustomKeyEvent(KeyEvent evt) {
        SearchPanel searchPanel = this.searchViews;
        // Consumes the key only while the info overlay is up, dismissing it; otherwise the key is
        // left for other handlers.
        if (searchPanel == null || searchPanel.searchInfoOverlay.getVisibility() != View.VISIBLE) {
            return false;
        }
        this.searchViews.dismissSearchOverlay();
        return true;
    }

    public final void trackContentSelection(ContentData content, ListRow row, int rowPosition) {
        // ItemPosition stays zero-based while the referrer positions are one-based. Content at
        // index 2 in row 1 gives ItemPosition "2", ReferrerRowPosition "2" and
        // ReferrerSourceListItemPosition "3".
        int horizontalIndex = BrowseUtils.indexOfContent(content, row);
        Logger2 logger2 = Logger2.getInstance();
        // Reset first so that no field from an earlier selection carries over.
        logger2.navigationInfo.resetNavigationInfo();
        logger2.navigationInfo.TileType = NavigationInfo.getTileType(content);
        logger2.navigationInfo.TileName = content.title;
        logger2.navigationInfo.ItemPosition = String.valueOf(horizontalIndex);
        logger2.contentInfo.fillTileSelectedContentInfo(content);
        this.referrerInfo.ReferrerCategory = ContentInfo.ReferrerCategoryType.IN_APP.mValue;
        androidx.leanback.widget.HeaderItem headerItem = row.getHeaderItem();
        // A row without a header keeps the previous ReferrerSourceTitle, since referrerInfo lives
        // as long as the fragment.
        if (headerItem != null) {
            this.referrerInfo.ReferrerSourceTitle = headerItem.getName();
        }
        this.referrerInfo.ReferrerRowPosition = Integer.toString(rowPosition + 1);
        this.referrerInfo.ReferrerSourceListItemPosition = String.valueOf(horizontalIndex + 1);
        logger2.referrerInfo.fillWith(this.referrerInfo);
    }

    /**
     * Digit handler for this screen.
     */
    public class IndexSelectionListener extends ChannelNumberInput {
        public IndexSelectionListener(UiFragmentInterface manager, UiActionHandler handler) {
            super(manager, handler);
        }

        @Override
        public boolean onDigit(int number) {
            // When the editor lacks focus, the digit becomes the query text without submitting
            // (pressing 5 sets "5"), and focus moves to the editor. True is returned either way,
            // so no digit reaches other handlers.
            if (!SearchFragmentBase.this.searchViews.searchTextEditor.isFocused()) {
                androidx.leanback.app.SearchSupportFragment searchFragment = SearchFragmentBase.this.resultsFragment;
                if (searchFragment != null) {
                    searchFragment.setSearchQuery(Integer.toString(number), false);
                }
                SearchFragmentBase.this.searchViews.searchTextEditor.requestFocus();
            }
            return true;
        }
    }
}
