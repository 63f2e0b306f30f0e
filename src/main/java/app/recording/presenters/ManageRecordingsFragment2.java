/*
 * Shows the manage-recordings screen as a leanback rows grid whose row 0 is a recording meter with
 * tabs, followed by section rows of series, episodes and movies for the selected tab. onCreate
 * gets the RecordingsViewModel, onCreateView inflates the layout and empty message, and
 * onViewCreated attaches the RowsGridFragment child, builds the rows adapter and subscribes
 * observers that call back into the spinner, showTab and updateEmptyState. Tab changes arrive from
 * TabPresenter through DataCallbacks. Clicks route to details or full-list fragments by matching
 * the row header text. Because row 0 is the meter row, an adapter size of one means the tab has no
 * content.
 */
package app.recording.presenters;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.flow.FlowAction;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.log.event.screen.ViewedScreenEvent;
import com.symerex.client.connect.core.recording.RecordingManager;

import app.content.util.ContentUtils;
import app.core.logging.Logger2;
import app.core.recordings.ActionCallback;
import app.core.recordings.RecordingsViewModel;
import app.core.recordings.Releasable;
import e.a.a.a.a.details.RowsGridFragment;
import app.di.AppComponent2;
import app.dictionary.StringDictionary;
import app.epg.widgets.BrowseUtils;
import app.movie.details.RecordingDetailsFragment;
import app.recording.RecordingMeterModel;
import app.recordings.list.RecordedMoviesFragment;
import app.recordings.list.RecordedSeriesFragment;
import app.recordings.list.ScheduledEpisodesFragment;
import app.recordings.list.ScheduledMoviesFragment;
import app.recordings.list.ScheduledSeriesFragment;
import app.tv.cards.CardPresenter;
import app.tv.cards.CardPresenterConfig;
import app.tv.cards.ContentRow;
import app.tv.cards.GroupRow;
import app.tv.cards.InlineListRowPresenter;
import app.tv.cards.SectionRow;
import app.tv.fragments.TvBaseFragment;
import app.tv.fragments.UiFragmentInterface;
import app.tvcontroller.MainUiController;
import app.tvcontroller.StringUtils;
import app.tvcontroller.TvControllerFragment;
import app.tvcontroller.UiActionHandler;
import app.ui.widget.ScrollHelper;

import java.util.List;

public class ManageRecordingsFragment2 extends TvBaseFragment implements androidx.leanback.widget.OnItemViewSelectedListener, androidx.leanback.widget.OnItemViewClickedListener {
    /**
     * Set to 0 in the static initializer below.
     */
    public static final int DEFAULT_TAB_INDEX;
    public RecordingView presenter;
    /**
     * Captured from the grid's selected position at the end of onResume.
     */
    public int savedPosition;
    public TextView emptyView;
    public RecordingsViewModel viewModel;
    public RowsGridFragment gridFragment;
    /**
     * selectedTab is read as 1 for the recorded tab and 2 for the scheduled tab; it is built
     * during field initialization, so AppManager.dependencies must already be set when the
     * fragment is constructed.
     */
    public TabPresenter tabState = new TabPresenter(((AppComponent2.ApiComponent) AppManager.dependencies).getProfileManager(), new RecordingMeterModel(RecordingManager.INSTANCE, RecordingManager.INSTANCE.getUsageSummary()), new DataCallbacks(null));
    public ScrollHelper keyNavigator = new ScrollHelper();
    /**
     * Null until initRowsAdapter runs; showTab and updateEmptyState dereference it, so they must
     * not be reached before the adapter exists.
     */
    public androidx.leanback.widget.ArrayObjectAdapter rowsAdapter = null;
    public StringDictionary stringProvider = ((AppComponent2.ApiComponent) AppManager.dependencies).getSharedStore();
    /**
     * Defaults to a callback that does nothing; both RecordingListPresenter instances receive this
     * value when the adapter is built.
     */
    public ActionCallback playbackListener = NoOpPlaybackListener.INSTANCE;

    /**
     * Updated on every grid selection; null when the selected item is not ContentData.
     */
    public ContentData selectedItem;

    /**
     * Handed to the meter row as its PlaybackSession, giving it a reference to this fragment.
     */
    public class FragmentCallbacks implements PlaybackSession {
        public final ManageRecordingsFragment2 fragment = ManageRecordingsFragment2.this;

        /**
         * The marker argument is ignored; the shown callers pass null.
         */
        public FragmentCallbacks(AccessMarker marker) {
        }
    }

    /**
     * An inner class so it can call showTab on the enclosing fragment; created with a null marker
     * in the tabState initializer.
     */
    public class DataCallbacks implements TabPresenter.TabChangeListener {
        public DataCallbacks(AccessMarker marker) {
        }

        /** A tab chosen in the meter row shows that tab's rows. */
        @Override
        public void onSelectedTabChanged(int position) {
            showTab(position);
        }
    }

    static {
        DEFAULT_TAB_INDEX = 0;
    }

    /**
     * Raw Android key codes: BACK (4) hides the spinner and then falls through to the base
     * handler, PAGE_UP (92) and PAGE_DOWN (93) page the grid and are consumed, and MEDIA_PLAY
     * (126) and MEDIA_PLAY_PAUSE (85) are consumed without any action.
     */
    @Override
    public boolean handleKeyUp(KeyEvent keyEvent) {
        int keyCode = keyEvent.getKeyCode();
        if (keyCode == 4) {
            ((TvControllerFragment) this.channelInterface).hideSpinner();
        } else if (keyCode == 92) {
            this.keyNavigator.pageUp(this.gridFragment.gridView);
            return true;
        } else if (keyCode == 93) {
            this.keyNavigator.pageDown(this.gridFragment.gridView);
            return true;
        } else if (keyCode == 126 || keyCode == 85) {
            return true;
        }
        return super.handleKeyUp(keyEvent);
    }

    /**
     * Runs on every selection in any row: it keeps focus on the tab that matches selectedTab,
     * records the selected item and schedules a DeferredRefreshTask.
     */
    @Override
    public void onItemSelected(androidx.leanback.widget.Presenter.ViewHolder viewHolder, Object obj, androidx.leanback.widget.RowPresenter.ViewHolder rowViewHolder, androidx.leanback.widget.Row obj2) {
        androidx.leanback.widget.Row row = (androidx.leanback.widget.Row) obj2;
        int i = this.tabState.selectedTab;
        TextView textView = (TextView) rowViewHolder.view.findViewById(R.id.record_tab);
        TextView textView2 = (TextView) rowViewHolder.view.findViewById(R.id.schedule_tab);
        View findViewById = rowViewHolder.view.findViewById(R.id.recorded_tab_image);
        View findViewById2 = rowViewHolder.view.findViewById(R.id.scheduled_tab_image);
        // If either tab label is missing from the selected row's view, focus is left unchanged.
        if (!(textView == null || textView2 == null)) {
            // Tab 1 moves focus to the recorded label and image; any other value moves it to the
            // scheduled label and image.
            if (i == 1) {
                textView2.clearFocus();
                textView.requestFocus();
                findViewById2.clearFocus();
                findViewById.requestFocus();
            } else {
                textView.clearFocus();
                textView2.requestFocus();
                findViewById.clearFocus();
                findViewById2.requestFocus();
            }
        }
        if (obj instanceof ContentData) {
            this.selectedItem = (ContentData) obj;
        } else {
            this.selectedItem = null;
        }
        // Posting defers DeferredRefreshTask until after the current selection callback has
        // returned.
        new Handler().post(new DeferredRefreshTask(this));
    }

    /**
     * Appends one SectionRow to rowsAdapter for a non-empty list, with at most 15 cards plus a
     * trailing See More card when the list is longer. For example, 20 items give 15 cards and a
     * See More card, while exactly 15 items give 15 cards and no See More card. The header is the
     * dictionary text for resource id i, which onItemClicked later matches by name.
     */
    public final void addRecordingsRow(List<ContentData> list, int i) {
        if (!StringUtils.isEmpty(list)) {
            CardPresenterConfig cardPresenterConfig = new CardPresenterConfig(2);
            cardPresenterConfig.cardType = R.style.ManageRecordingViewImageCardView;
            cardPresenterConfig.showProgress = false;
            CardPresenter cardPresenter = new CardPresenter(cardPresenterConfig);
            androidx.leanback.widget.ArrayObjectAdapter arrayObjectAdapter = new androidx.leanback.widget.ArrayObjectAdapter(cardPresenter);
            for (ContentData next : list) {
                arrayObjectAdapter.add(next);
                // The check runs after each add, so the loop stops once the fifteenth card is in.
                if (arrayObjectAdapter.size() >= 15) {
                    break;
                }
            }
            // The See More card appears only when items were actually dropped, which means more
            // than 15.
            if (list.size() > 15) {
                ContentData createHeader = ContentUtils.createHeader(this.stringProvider.getText(R.string.module_see_more_title), "See More");
                arrayObjectAdapter.add(arrayObjectAdapter.size(), createHeader);
            }
            String text = this.stringProvider.getText(i);
            androidx.leanback.widget.HeaderItem headerItem = new androidx.leanback.widget.HeaderItem(text);
            headerItem.setContentDescription(text);
            androidx.leanback.widget.ArrayObjectAdapter arrayObjectAdapter2 = this.rowsAdapter;
            SectionRow sectionRow = new SectionRow(headerItem, arrayObjectAdapter);
            arrayObjectAdapter2.add(arrayObjectAdapter2.size(), sectionRow);
        }
    }

    public final void logDebug(String str) {
        Logger2.getInstance().log("ManageRecordings", EventConstants.LogLevel.DEBUG, str, new Object[0]);
    }

    /**
     * Asks MainUiController to build a fragment for the content, with flags requesting recording
     * details of type i (onItemClicked passes 1 for the recorded tab and 2 otherwise); nothing is
     * pushed if the controller returns null.
     */
    public final void openRecordingDetails(ContentData contentData, int i) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("NavigateToRecordingDetails", true);
        bundle.putInt("RecordingDetailsType", i);
        MainUiController mainUiController = (MainUiController) this.uiFragmentInterface;
        TvBaseFragment createUiFragment = mainUiController.createUiFragment(contentData, bundle);
        if (createUiFragment != null) {
            mainUiController.pushFragment(createUiFragment, true);
        }
    }

    /**
     * The message is made unfocusable as well as invisible, so D-pad focus cannot land on a hidden
     * message; INVISIBLE still keeps its layout space.
     */
    public final void hideEmptyState() {
        this.emptyView.setFocusable(false);
        this.emptyView.setVisibility(View.INVISIBLE);
    }

    /**
     * Rebuilds the content rows for tab i from the latest cached view-model values. It removes
     * every row after the meter row, adds series and movies for tab 1 or series, episodes and
     * movies for tab 2, logs a screen-view event and then recomputes the empty message. If the
     * model has no value yet, no rows are added but the event is still logged; any other i leaves
     * only the meter row, so the empty message shows.
     */
    public final void showTab(int i) {
        if (this.rowsAdapter.size() > 1) {
            // Keep the first (meter) row and drop every content row after it
            androidx.leanback.widget.ArrayObjectAdapter arrayObjectAdapter = this.rowsAdapter;
            // Because size is above 1 here, this always equals size - 1, the count of rows after
            // index 0; for example, 4 rows remove 3 starting at index 1.
            int min = Math.min(arrayObjectAdapter.size(), arrayObjectAdapter.size() - 1);
            if (min > 0) {
                arrayObjectAdapter.removeItems(1, min);
            }
        }
        hideEmptyState();
        if (i == 1) {
            RecordingsViewModel.RecordedModel value = this.viewModel.recordedItems.getValue();
            if (value != null) {
                addRecordingsRow(value.series, R.string.manage_recordings_series_title);
                addRecordingsRow(value.movies, R.string.manage_recordings_movies_title);
            }
            Logger2 logger2 = Logger2.getInstance();
            ViewedScreenEvent viewedScreenEvent = new ViewedScreenEvent("Manage Recordings/Recorded");
            // The screen view is reported by pushing the event onto the logger's event bus.
            logger2.eventBus.events.onNext(viewedScreenEvent);
        } else if (i == 2) {
            RecordingsViewModel.ScheduledDataUpdated value2 = this.viewModel.scheduledItems.getValue();
            if (value2 != null) {
                addRecordingsRow(value2.series, R.string.manage_recordings_series_title);
                addRecordingsRow(value2.episodes, R.string.manage_recordings_scheduled_episodes_title);
                addRecordingsRow(value2.movies, R.string.manage_recordings_movies_title);
            }
            Logger2 logger2 = Logger2.getInstance();
            ViewedScreenEvent viewedScreenEvent = new ViewedScreenEvent("Manage Recordings/Scheduled");
            logger2.eventBus.events.onNext(viewedScreenEvent);
        }
        updateEmptyState();
    }

    /**
     * A size of 1 means only the meter row exists, so the empty text for the selected tab is shown
     * (recorded text for 1, scheduled text otherwise); any other size, including 0, hides it.
     */
    public final void updateEmptyState() {
        int i = this.tabState.selectedTab;
        if (this.rowsAdapter.size() == 1) {
            this.emptyView.setText(this.stringProvider.getText(i == 1 ? R.string.recorded_tab_empty_state_text : R.string.scheduled_tab_empty_state_text));
            this.emptyView.setVisibility(View.VISIBLE);
            // The message is made focusable only outside touch mode, so a D-pad user can still
            // reach it.
            if (!this.emptyView.isInTouchMode()) {
                this.emptyView.setFocusable(true);
                return;
            }
            return;
        }
        hideEmptyState();
    }

    /**
     * Builds the adapter only once; later calls do nothing, so LoadingStatusObserver can call it
     * repeatedly. ContentRow and GroupRow each get their own RecordingListPresenter, and only the
     * ContentRow presenter has a HeaderPresenter. presenter and gridFragment must already be set,
     * which is why onViewCreated creates both first.
     */
    public final void initRowsAdapter() {
        if (this.rowsAdapter == null) {
            androidx.leanback.widget.ClassPresenterSelector classPresenterSelector = new androidx.leanback.widget.ClassPresenterSelector();
            classPresenterSelector.addClassPresenter(RecordingMeterPresenter.RecordingMeterRow.class, new RecordingMeterPresenter());
            InlineListRowPresenter inlineListRowPresenter = new InlineListRowPresenter();
            inlineListRowPresenter.horizontalSpacing = getResources().getDimensionPixelSize(R.dimen.poster_row_margin);
            classPresenterSelector.addClassPresenter(SectionRow.class, inlineListRowPresenter);
            UiFragmentInterface uiFragmentInterface = this.uiFragmentInterface;
            UiActionHandler uiActionHandler = this.channelInterface;
            RecordingView recordingView = this.presenter;
            ActionCallback actionCallback = this.playbackListener;
            androidx.leanback.widget.RowPresenter recordingListPresenter = new RecordingListPresenter(uiFragmentInterface, uiActionHandler, recordingView, actionCallback);
            recordingListPresenter.setHeaderPresenter(new HeaderPresenter(this));
            classPresenterSelector.addClassPresenter(ContentRow.class, recordingListPresenter);
            Class<GroupRow> cls = GroupRow.class;
            UiFragmentInterface uiFragmentInterface2 = this.uiFragmentInterface;
            UiActionHandler uiActionHandler2 = this.channelInterface;
            RecordingView recordingView2 = this.presenter;
            ActionCallback actionCallback2 = this.playbackListener;
            classPresenterSelector.addClassPresenter(cls, new RecordingListPresenter(uiFragmentInterface2, uiActionHandler2, recordingView2, actionCallback2));
            BrowseUtils.disableRowAnimations(classPresenterSelector);
            androidx.leanback.widget.ArrayObjectAdapter arrayObjectAdapter = new androidx.leanback.widget.ArrayObjectAdapter(classPresenterSelector);
            this.rowsAdapter = arrayObjectAdapter;
            TabPresenter tabPresenter = this.tabState;
            FragmentCallbacks fragmentCallbacks = new FragmentCallbacks(null);
            RecordingMeterPresenter.RecordingMeterRow recordingMeterRow = new RecordingMeterPresenter.RecordingMeterRow(tabPresenter, fragmentCallbacks);
            // This is the index-0 row that showTab keeps and that updateEmptyState counts as the
            // only row of an empty tab.
            arrayObjectAdapter.add(arrayObjectAdapter.size(), recordingMeterRow);
            this.gridFragment.setAdapter(this.rowsAdapter);
        }
    }

    /**
     * Routes clicks on ContentData cards by comparing the row header name, ignoring case, with the
     * dictionary titles for movies, series and scheduled episodes. Headers are built from
     * stringProvider but compared here with StringDictionary.getInstance(), so both must yield the
     * same text. A card with contentId "See More" opens the full recorded or scheduled list; other
     * movie cards open RecordingDetailsFragment, and series and episode cards go through
     * openRecordingDetails. Rows with any other header, and items that are not ContentData, are
     * ignored.
     */
    @Override
    public void onItemClicked(androidx.leanback.widget.Presenter.ViewHolder viewHolder, Object obj, androidx.leanback.widget.RowPresenter.ViewHolder rowViewHolder, androidx.leanback.widget.Row obj2) {
        androidx.leanback.widget.Row row = (androidx.leanback.widget.Row) obj2;
        if (obj instanceof ContentData) {
            ContentData contentData = (ContentData) obj;
            String text = StringDictionary.getInstance().getText(R.string.manage_recordings_movies_title);
            String text2 = StringDictionary.getInstance().getText(R.string.manage_recordings_series_title);
            String text3 = StringDictionary.getInstance().getText(R.string.manage_recordings_scheduled_episodes_title);
            int i = this.tabState.selectedTab;
            // Details type: 1 for the recorded tab, 2 for any other tab.
            int i2 = i == 1 ? 1 : 2;
            if (row.getHeaderItem().getName().equalsIgnoreCase(text)) {
                if ("See More".equals(contentData.contentId)) {
                    if (i == 1) {
                        UiFragmentInterface uiFragmentInterface = this.uiFragmentInterface;
                        RecordedMoviesFragment recordedMoviesFragment = new RecordedMoviesFragment();
                        ((MainUiController) uiFragmentInterface).pushFragment(recordedMoviesFragment, true);
                        return;
                    }
                    ScheduledMoviesFragment scheduledMoviesFragment = new ScheduledMoviesFragment();
                    ((MainUiController) this.uiFragmentInterface).pushFragment(scheduledMoviesFragment, true);
                    return;
                }
                RecordingDetailsFragment recordingDetailsFragment = new RecordingDetailsFragment();
                recordingDetailsFragment.contentData = contentData;
                recordingDetailsFragment.title = this.tabState.selectedTab == 1 ? "Movie Recording Actions/Recorded" : "Movie Recording Actions/Scheduled";
                recordingDetailsFragment.onDismiss = new ReloadAction(this);
                // A value of 4 (no and hide descendants) hides this screen from accessibility
                // services while the details screen sits on top.
                getView().setImportantForAccessibility(4);
                ((MainUiController) this.uiFragmentInterface).pushUiFragment(recordingDetailsFragment);
            } else if (row.getHeaderItem().getName().equalsIgnoreCase(text2)) {
                if ("See More".equals(contentData.contentId)) {
                    if (i == 1) {
                        UiFragmentInterface uiFragmentInterface2 = this.uiFragmentInterface;
                        RecordedSeriesFragment recordedSeriesFragment = new RecordedSeriesFragment();
                        ((MainUiController) uiFragmentInterface2).pushFragment(recordedSeriesFragment, true);
                        return;
                    }
                    ScheduledSeriesFragment scheduledSeriesFragment = new ScheduledSeriesFragment();
                    ((MainUiController) this.uiFragmentInterface).pushFragment(scheduledSeriesFragment, true);
                    return;
                }
                openRecordingDetails(contentData, i2);
            } else if (row.getHeaderItem().getName().equalsIgnoreCase(text3)) {
                // showTab builds the episodes row only for tab 2, so this always opens the
                // scheduled list.
                if ("See More".equals(contentData.contentId)) {
                    ScheduledEpisodesFragment scheduledEpisodesFragment = new ScheduledEpisodesFragment();
                    ((MainUiController) this.uiFragmentInterface).pushFragment(scheduledEpisodesFragment, true);
                    return;
                }
                openRecordingDetails(contentData, i2);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        VerticalGridView verticalGridView = this.gridFragment.gridView;
        // Needs gridFragment and its grid view, which onViewCreated sets up with commitNow before
        // onStart; strategy 0 keeps the focused row aligned.
        verticalGridView.setFocusScrollStrategy(0);
        // A value of 2 marks the grid itself as not important for accessibility.
        verticalGridView.setImportantForAccessibility(2);
        verticalGridView.setPadding(verticalGridView.getPaddingLeft(), verticalGridView.getPaddingTop(), verticalGridView.getPaddingRight(), getContext().getResources().getDimensionPixelSize(R.dimen.tv_recordings_grid_bottom_padding));
    }

    /**
     * Does nothing while channelInterface is null, which keeps the onDestroy call harmless;
     * otherwise it casts to TvControllerFragment.
     */
    public final void setProgressVisible(boolean z) {
        UiActionHandler uiActionHandler = this.channelInterface;
        if (uiActionHandler != null) {
            if (z) {
                ((TvControllerFragment) uiActionHandler).showSpinner();
            } else {
                ((TvControllerFragment) uiActionHandler).hideSpinner();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        androidx.fragment.app.FragmentManager childFragmentManager = getChildFragmentManager();
        // The grid, presenter, adapter and observers are set up only once per fragment instance;
        // a grid child fragment restored by tag is reused instead of adding a new one.
        if (this.gridFragment == null) {
            this.gridFragment = (RowsGridFragment) childFragmentManager.findFragmentByTag("ManageRecordingFragmentTag");
            boolean isNewGrid = this.gridFragment == null;
            if (isNewGrid) {
                this.gridFragment = new RowsGridFragment();
            }
            this.gridFragment.setOnItemViewSelectedListener(this);
            this.gridFragment.setOnItemViewClickedListener(this);
            if (isNewGrid) {
                androidx.fragment.app.FragmentManager fragmentManager2 = (androidx.fragment.app.FragmentManager) childFragmentManager;
                androidx.fragment.app.FragmentTransaction transactionBuilder = fragmentManager2.beginTransaction();
                transactionBuilder.replace(R.id.manage_recordings_fragment_container, this.gridFragment, "ManageRecordingFragmentTag");
                // commitNow applies the transaction before returning, unlike commit, so the child
                // is attached before the grid is used below.
                transactionBuilder.commitNow();
            }
            // Created before initRowsAdapter, because the row presenters take this RecordingView
            // when they are constructed.
            this.presenter = new RecordingView(getContext(), this.uiFragmentInterface, this.channelInterface);
            initRowsAdapter();
            FlowAction flowAction = this.flowAction;
            // The second flow segment picks the starting tab, ignoring case: "recorded" selects 1
            // and "scheduled" selects 2, and anything else keeps the current tab. For example,
            // segments [x, "Recorded"] select tab 1.
            if (flowAction != null && flowAction.segments.size() >= 2) {
                String str = this.flowAction.segments.get(1);
                if (StringUtils.isNotEmpty(str)) {
                    if ("recorded".equalsIgnoreCase(str)) {
                        this.tabState.selectTab(1);
                    } else if ("scheduled".equalsIgnoreCase(str)) {
                        this.tabState.selectTab(2);
                    }
                }
            }
            // The observers are bound to the fragment's own lifecycle, and this block runs once
            // per instance, so a recreated view does not add duplicate observers.
            this.viewModel.loadingState.observe(this, new LoadingStatusObserver(this));
            this.viewModel.statusEvents.observe(this, new RecordingsStatusObserver(this));
            this.viewModel.loadError.observe(this, new LoadRecordingsErrorHandler(this));
            this.viewModel.meterData.observe(this, new QuotaObserver(this));
            this.viewModel.recordedItems.observe(this, new RecordedTabObserver(this));
            this.viewModel.scheduledItems.observe(this, new ScheduleTabObserver(this));
            this.viewModel.upgradeEvent.observe(this, new NdvrUpgradeObserver(this));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Scoped to this fragment, so the same view model is returned across configuration
        // changes.
        this.viewModel = new androidx.lifecycle.ViewModelProvider(this).get(RecordingsViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.initialized = true;
        this.uiTag = "manage_recording";
        View inflate = layoutInflater.inflate(R.layout.tv_full_view_manage_recordings_fragment, viewGroup, false);
        // emptyView is set here and must be present before any empty-state method runs.
        this.emptyView = (TextView) inflate.findViewById(R.id.manage_recording_no_results);
        return inflate;
    }

    @Override
    public String getScreenName() {
        return "Settings/Manage Recordings";
    }

    @Override
    public void onDestroy() {
        Releasable releasable = this.presenter;
        if (releasable != null) {
            // The RecordingView is released here so that it does not outlive the fragment.
            releasable.release();
        }
        // Hides the spinner so it does not stay on screen after this fragment is gone.
        setProgressVisible(false);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When more than one back-stack entry exists, this view is hidden from accessibility with
        // value 4, as onItemClicked does before pushing details.
        if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 1) {
            getView().setImportantForAccessibility(4);
        }
        logDebug("ManageRecordingFragment onResume()");
        // Reloads on every resume, including the return from a details or full-list fragment.
        this.viewModel.refresh();
        UiActionHandler uiActionHandler = this.channelInterface;
        if (uiActionHandler != null) {
            ((TvControllerFragment) uiActionHandler).refreshScreenName();
        }
        this.savedPosition = this.gridFragment.getSelectedPosition();
    }
}
