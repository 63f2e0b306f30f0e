/*
 * Runs the TV home screen as a child RowsGridFragment whose adapter holds a menu row at index 0
 * and, once built, a recently watched row at index 1. Menu items arrive through the view model's
 * LiveData and NavItemsUpdateAction. Recently watched items are fetched with RxJava in
 * loadRecentlyWatched and handed to RecentlyWatchedHandler or FetchErrorHandler. The selection,
 * click and row listeners drive expansion, delayed channel previews and playback through the
 * shared MenuController. onStart and onStop attach and detach the grid adapter and the fetch,
 * while pending flow actions are applied only when the fragment is visible and resumed.
 */
package app.tv.fragments;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.connect.core.flow.FlowAction;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.menu.MenuItem;
import com.symerex.client.connect.core.recording.RecordingManager;
import com.symerex.client.connect.core.util.DeviceType;
import com.symerex.client.connect.tv.presenters.DraweeCardView;

import app.di.AppComponent2;
import app.device.DeviceCapabilities2;
import app.playback.MediaSessionHolder;
import app.guide.ui.ContentUtils;
import app.dictionary.StringDictionary;
import app.core.viewmodel.MainViewModel;
import app.recents.RecentsRequest;
import app.tvcontroller.MainUiController;
import app.tvcontroller.StringUtils;
import app.tvcontroller.TvControllerFragment;
import app.tv.cards.InlineListRowPresenter;
import app.tv.cards.RecentlyWatchedPresenter;
import e.a.a.a.a.details.RowsGridFragment;
import e.a.a.a.a.playback.ChannelChangeHelper;
import app.tiles.playback.PlaybackLauncher;
import app.recording.presenters.RecordingPresenterFactory;
import app.epg.widgets.BrowseUtils;
import app.util.TimeUtils;

import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import rx.schedulers.Schedulers;

/**
 * Main navigation starting point for the TV. Hosts a rows fragment that shows the main menu row
 * and the recently watched row.
 */
public class MainNavigationFragment extends TvBaseFragment {

    /**
     * Also used as the log tag by the helper callbacks of this screen.
     */
    public static final String TAG = MainNavigationFragment.class.getSimpleName();

    public MainViewModel viewModel;
    /**
     * Created in onCreate and replaced in onViewCreated by a grid already held by the child
     * fragment manager under the tag NavMenuFragment.
     */
    public RowsGridFragment mainGrid;
    public MenuController menuController;
    public ChannelResolver channelResolver;
    /**
     * Shared by MenuController and by the recently watched adapter that NavItemsUpdateAction
     * builds.
     */
    public RecentlyWatchedPresenter presenterSelector;
    /**
     * Null until the first menu update creates it; handleRecentsAction and the fetch result
     * handler both check it before use.
     */
    public androidx.leanback.widget.ArrayObjectAdapter recentlyWatchedAdapter;
    /**
     * At most one fetch is kept: a new load and onStop each cancel the previous one.
     */
    public rx.Subscription recentSubscription;
    /**
     * Sits at index 1 of adapter. clearRecentlyWatched removes it and nulls its header, which the
     * fetch handler takes as the sign to build and insert a new row.
     */
    public ListRow recentlyWatchedRow;
    /**
     * Quota change subscription, opened in onViewCreated and closed in onDestroyView.
     */
    public rx.Subscription menuSubscription;
    /**
     * Stops NavItemsUpdateAction from inserting a second row on later menu updates;
     * clearRecentlyWatched resets it.
     */
    public boolean recentlyWatchedAdded = false;

    /**
     * Profile id from onCreate or the last onStart; a different current id makes onStart clear the
     * row first.
     */
    public String activeProfileId;

    /**
     * Rows adapter of mainGrid: index 0 holds the MenuItemsRow, index 1 the recently watched
     * ListRow when present.
     */
    public androidx.leanback.widget.ArrayObjectAdapter adapter;
    /**
     * Server time in milliseconds of the last click accepted by the debounce in
     * itemClickedListener.
     */
    public long lastClickTime = 0;

    /**
     * Fires as the selected row changes: row 0 collapses the grid and row 1 expands it, each
     * updating the row states and reporting a screen name.
     */
    public OnChildViewHolderSelectedListener itemViewSelectedListener = new OnChildViewHolderSelectedListener() {

        @Override
        public void onChildViewHolderSelected(RecyclerView row,
                      RecyclerView.ViewHolder rowViewHolder, int rowPosition, int itemPosition) {
            final RowsGridFragment mainGrid = MainNavigationFragment.this.mainGrid;
            // The expand and state work runs only when the grid's stored selection differs from
            // the reported row; the alpha update below runs on every call.
            if (mainGrid.getSelectedPosition() != rowPosition) {
                if (rowPosition == 0) {
                    mainGrid.setExpand(false);
                    menuController.updateRowStates(adapter, MainNavigationFragment.this.mainGrid, false);
                    ((TvControllerFragment) channelInterface).reportScreenName("Main Navigation");
                } else if (rowPosition == 1) {
                    mainGrid.setExpand(true);
                    menuController.updateRowStates(adapter, MainNavigationFragment.this.mainGrid, true);
                    ((TvControllerFragment) channelInterface).reportScreenName("Recently Watched");
                }
            }
            // Posted to the handler rather than run inline; the runnable dims the grid's first
            // child for row 1 and restores it for any other position.
            handler.post(new ChildAlphaRunnable(MainNavigationFragment.this, rowPosition));
        }
    };

    public OnItemViewClickedListener itemClickedListener = new OnItemViewClickedListener() {
        @Override
        public void onItemClicked(
                Presenter.ViewHolder itemViewHolder, Object item,
                RowPresenter.ViewHolder rowViewHolder, androidx.leanback.widget.Row row) {

            // Clicks within 1000 ms of the last accepted one are ignored and do not move the
            // window: with an accepted click at 10000, one at 10600 is dropped (600 < 1000) and
            // one at 11000 is accepted.
            final int debounceInterval = 1000;
            if ((TimeUtils.serverTimeMillis() - lastClickTime) < debounceInterval) {
                return;
            } else {
                lastClickTime = TimeUtils.serverTimeMillis();
            }

            // for cases where previous channel timer is running when user clicks on another channel via
            // the grid, cancel the timer.
            TvBaseFragment currentFragment = ((MainUiController) uiFragmentInterface).currentFragment;
            if (currentFragment != null) {
                ChannelChangeHelper channelChangeHelper = currentFragment.channelChangeHelper;
                if (channelChangeHelper != null) {
                    // Dropping the pending change's subscriber stops a channel change from a
                    // previous screen from firing after this new selection.
                    ChannelChangeHelper.ChannelChangeSubscriber pending = channelChangeHelper.getSubscriber();
                    if (pending != null) {
                        pending.unsubscribe();
                        channelChangeHelper.setSubscriber(null);
                    }
                }
            }

            // Only ContentData items start playback; any other item type is ignored after the
            // debounce.
            if (item instanceof ContentData) {
                // A chosen item is watched, not previewed: a pending preview is dropped.
                menuController.cancelPreview();
                PlaybackLauncher.playContentWithFlag((ContentData) item, menuController.uiFragmentInterface,
                        menuController.channelInterface, true);
            }
        }
    };

    /**
     * Listens for item selection and performs the logic for preview video playback
     */
    public OnItemViewSelectedListener itemSelectedListener = new OnItemViewSelectedListener() {
        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, androidx.leanback.widget.Row row) {
            ContentData cd1 = null;
            // Every selection first drops a pending preview, so moving off a channel or onto
            // another row stops it.
            menuController.cancelPreview();

            // for the inline row, schedule a preview for channel items
            if (rowViewHolder instanceof InlineListRowPresenter.InlineRowViewHolder) {
                // Focus is moved onto the card's view, which must be a DraweeCardView for the
                // cast.
                if (itemViewHolder != null) {
                    DraweeCardView v = (DraweeCardView) itemViewHolder.view;
                    v.requestFocus();
                }
                // Items in the inline row are taken as ContentData; a null item schedules nothing.
                cd1 = (ContentData) item;
                if(cd1 != null && cd1.type == ContentData.Type.CHANNEL) {
                    menuController.previewViewHolder = itemViewHolder;
                    menuController.previewChannel = cd1.channelInfo;
                    // Removing before posting restarts the 500 ms wait: selecting channel A at 0
                    // ms and B at 300 ms drops A's run, and the run posted for B fires at 800 ms
                    // with previewChannel then holding B.
                    menuController.handler.removeCallbacks(menuController.previewRunnable);
                    menuController.handler.postDelayed(menuController.previewRunnable, 500L);
                }
            }
        }
    };

    /**
     * Returns true when the key is consumed. While hidden every key goes to the base handling.
     * Pause only hides the UI and still falls through; play or play-pause also plays the selected
     * recently watched item when row 1 is selected; back while paused and not playing opens
     * playback controls; menu hides the UI and is consumed.
     */
    @Override
    public boolean handleKeyUp(KeyEvent keyEvent) {
        if (!isAdded()) {
            return false;
        }
        if (isHidden()) {
            return super.handleKeyUp(keyEvent);
        }
        int keyCode = keyEvent.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            ((MainUiController) uiFragmentInterface).hideUi();
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE ||
                keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            ((MainUiController) uiFragmentInterface).hideUi();
            // Without a ContentData selection in row 1, play falls through to the base handling
            // after hiding the UI.
            if (mainGrid.getSelectedPosition() == 1) {
                RowPresenter.ViewHolder rowViewHolder = mainGrid.getRowViewHolder(1);
                Object selectedItem = rowViewHolder
                        .getSelectedItem();
                if (selectedItem instanceof ContentData) {
                    PlaybackLauncher.playContentWithFlag((ContentData) selectedItem, menuController.uiFragmentInterface,
                            menuController.channelInterface, true);
                    return true;
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK && isPaused()) {
            if (!isPlaying()) {
                ((MainUiController) uiFragmentInterface).hideUi();
                pushPlaybackControlsFragment(keyEvent);
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            ((MainUiController) uiFragmentInterface).hideUi();
            return true;
        }

        return super.handleKeyUp(keyEvent);
    }

    /**
     * Rebinds only row 0 so the menu row's presenter redraws for the new login state; an empty or
     * missing adapter is left alone.
     */
    @Override
    public void onLoginStateChanged(Boolean isLoggedIn) {
        if (adapter != null && adapter.size() > 0) {
            adapter.notifyArrayItemRangeChanged(0, 1);
        }
    }

    /**
     * When the fragment is not both visible and resumed the action stays pending: onHiddenChanged
     * applies home or menu later and the fetch result handler applies recents. Passing null, as
     * onStop does, drops any pending action.
     */
    @Override
    public void setFlowAction(FlowAction action) {
        flowAction = action;
        if (isVisible() && isResumed()) {
            handleHomeOrMenuAction();
            handleRecentsAction();
        }
    }

    /**
     * Clears the recently watched row.
     */
    public final void clearRecentlyWatched() {
        if (recentlyWatchedAdapter != null) {
            recentlyWatchedAdapter.clear();
        }
        if (recentlyWatchedRow != null) {
            // A null header marks the row as removed; the fetch handler checks for it to build and
            // re-insert a fresh row.
            recentlyWatchedRow.setHeaderItem(null);
            adapter.remove(recentlyWatchedRow);
        }
        // Lets the next menu update build a new adapter and row at index 1.
        recentlyWatchedAdded = false;
    }

    /**
     * If the pending flow action is home or menu, resets the grid to the main menu.
     */
    public final void handleHomeOrMenuAction() {
        if (flowAction != null) {
            String actionSegment = flowAction.getFirstSegment();
            // getFirstSegment must not return null here. Other segments leave flowAction untouched
            // for handleRecentsAction.
            if (actionSegment.equals("home") || actionSegment.equals("menu")) {
                resetToMainMenu();
                flowAction = null;
            }
        }
    }

    /**
     * Consumes a pending recents action: the grid moves to row 1 only when that row already has
     * items, otherwise the action is still dropped.
     */
    public final void handleRecentsAction() {
        if (flowAction != null) {
            if (flowAction.getFirstSegment().equals("recents")) {
                if (recentlyWatchedAdapter != null && recentlyWatchedAdapter.size() > 0) {
                    mainGrid.setSelectedPosition(1, true);
                }
                flowAction = null;
            }
        }
    }

    /**
     * Moves the selection back to the first item of the main menu row.
     */
    public final void resetToMainMenu() {
        mainGrid.setExpand(false);
        // Row 1 is presented by InlineListRowPresenter, so its view holder casts to
        // InlineRowViewHolder; the null check covers a missing row 1.
        ListRowPresenter.ViewHolder rowViewHolder = (InlineListRowPresenter.InlineRowViewHolder) mainGrid.getRowViewHolder(1);
        if (rowViewHolder != null) {
            // Moves the inner row back to its first item so the next visit starts there.
            rowViewHolder.getGridView().setSelectedPosition(0);
        }

        // Reset both the index and the animation
        mainGrid.setSelectedPosition(0, false);
        // Drops any preview scheduled from the inline row.
        menuController.cancelPreview();
    }


    /**
     * Cancels any fetch in flight, then requests up to 15 recently watched items, delivering the
     * list on the main thread to RecentlyWatchedHandler or, on failure, to FetchErrorHandler.
     */
    public final void loadRecentlyWatched() {
        if (recentSubscription != null && !recentSubscription.isUnsubscribed()) {
            recentSubscription.unsubscribe();
            recentSubscription = null;
        }
        ContentDataSource<RecentsRequest> recentDS = (ContentDataSource<RecentsRequest>) app.content.util.ContentUtils.createDataSource
                (ContentDataSource.Type.RECENTLY_WATCHED);
        List<String> referenceTypes = null;
        // VOD entries are requested only when the device is not a full DVR or supports VOD;
        // otherwise the types are channel, recording and program.
        if (ContentUtils.isFullDvr() && !DeviceCapabilities2.isVodSupported()) {
            referenceTypes = Arrays.asList("channel", "recording", "program");
        } else {
            referenceTypes = Arrays.asList("channel", "vod", "recording", "program");
        }
        // The set removes duplicates, and the joined refType follows the set's iteration order
        // rather than the list order.
        HashSet<String> retrieveTypes = new HashSet<>();
        RecentsRequest request = new RecentsRequest();
        retrieveTypes.addAll(referenceTypes);
        request.completed = Boolean.FALSE.toString();
        request.includeCompleted = true;
        // Both type lists are non-empty, so refType is always set here.
        if (!retrieveTypes.isEmpty()) {
            request.refType = StringUtils.join(retrieveTypes);
        }
        // take(15) caps the stream at 15 items and toList emits one list when the source completes
        // or the 15th item arrives; the handlers run on the Android main thread.
        recentSubscription = recentDS.fetch(request).subscribeOn(Schedulers.io()).take(15)
                .toList().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new RecentlyWatchedHandler(this),
                        new FetchErrorHandler(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initialized = true;
        mainGrid = new RowsGridFragment();
        // The presenter is built first because MenuController receives it; both receive
        // uiFragmentInterface and channelInterface as they stand when onCreate runs.
        presenterSelector = new RecentlyWatchedPresenter(new RecordingPresenterFactory
                (uiFragmentInterface, channelInterface));
        menuController = new MenuController(presenterSelector, uiFragmentInterface,
                channelInterface);
        channelResolver = new ChannelResolver(uiFragmentInterface,
                ((AppComponent2.ApiComponent) AppManager.dependencies).getLoginController());
        viewModel = new androidx.lifecycle.ViewModelProvider(this)
                .get(MainViewModel.class);
        // Remembered so onStart can tell a profile switch from the same profile returning.
        activeProfileId = ((AppComponent2.ApiComponent) AppManager.dependencies).getProfileManager().getActiveProfileId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tv_main_menu_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        itemViewSelectedListener = null;
        // Unhooks the grid's callback into this fragment before the base teardown.
        mainGrid.setSelectionListener(null);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The quota subscription is tied to the view, since onViewCreated opens a new one each
        // time.
        if (menuSubscription != null) {
            menuSubscription.unsubscribe();
            menuSubscription = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Hiding resets to the main menu and cancels previews, so the screen reopens on the menu
        // row.
        if (hidden) {
            resetToMainMenu();
        } else {
            if (channelInterface != null) {
                ((TvControllerFragment) channelInterface).refreshScreenName();
            }
            // Home or menu actions are applied now; a pending recents action waits for the result
            // of the fetch started next.
            handleHomeOrMenuAction();
            loadRecentlyWatched();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (!AppManager.coreController.getLoginComponent().isLoggedIn()) {
            if (uiFragmentInterface != null) {
                ((MainUiController) uiFragmentInterface).enableUi();
            }
        }

        // activeProfileId must be non-null, as onCreate sets it. On a profile switch the old
        // profile's items are removed before the reload so they are not shown meanwhile.
        String currentActiveProfileId = ProfileManager.getInstance().getActiveProfileId();
        if (!activeProfileId.equals(currentActiveProfileId)) {
            clearRecentlyWatched();
            activeProfileId = currentActiveProfileId;
        }
        loadRecentlyWatched();
        // onStop detaches the adapter, so it is reattached here when one exists and the grid has
        // none.
        if (mainGrid != null && adapter != null && mainGrid.getAdapter() == null) {
            mainGrid.setAdapter(adapter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The fragment is no longer resumed here, so this only drops a pending flow action.
        setFlowAction(null);
        if (recentSubscription != null && !recentSubscription.isUnsubscribed()) {
            recentSubscription.unsubscribe();
            recentSubscription = null;
        }
        // Both the grid fragment and its vertical grid view lose their adapter; onStart restores
        // the grid's.
        if (mainGrid != null) {
            mainGrid.setAdapter(null);
            if (mainGrid.getVerticalGridView() != null) {
                mainGrid.getVerticalGridView().setAdapter(null);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // On Fire TV the exit hint shows start text, a back icon and end text.
        if (AppManager.getDeviceType() == DeviceType.FIRE_TV) {
            TextView backExitInfo = (TextView) view.findViewById(R.id.txt_back_exit_app_info);
            Context context = getContext();
            ImageSpan imageSpan = new ImageSpan(context, R.drawable.icon_back_firetv,
                    ImageSpan.ALIGN_BASELINE);
            SpannableStringBuilder spanStr = new SpannableStringBuilder();
            spanStr.append(StringDictionary.getInstance().getText(R.string.exit_app_msg_start));
            // The appended space is spanned by the ImageSpan, so the icon is drawn in its place;
            // the next space separates it from the end text.
            spanStr.append(" ", imageSpan, 0);
            spanStr.append(" ");
            spanStr.append(StringDictionary.getInstance().getText(R.string.exit_app_msg_end));
            backExitInfo.setText(spanStr);
            backExitInfo.setContentDescription(
                    StringDictionary.getInstance().getText(R.string.accessibility_txt_exit_info));
            backExitInfo.setVisibility(View.VISIBLE);
        }
        // restore the child fragments
        androidx.fragment.app.FragmentManager fmChild = getChildFragmentManager();
        // A child grid restored under this tag is reused. It is set up when no such grid exists
        // or no adapter has been built for it yet.
        androidx.fragment.app.Fragment restoredGrid = fmChild.findFragmentByTag("NavMenuFragment");
        // A restored grid replaces the one created in onCreate.
        if (restoredGrid instanceof RowsGridFragment) {
            mainGrid = (RowsGridFragment) restoredGrid;
        }
        // Setup runs when no grid was restored or no rows adapter exists yet; a restored grid with
        // an existing adapter keeps its state.
        if (restoredGrid == null || adapter == null) {
            if (mainGrid == null) {
                mainGrid = new RowsGridFragment();
            }
            // Menu updates replace the row at index 0 that is added below.
            viewModel.menuItems
                    .observe(this, new NavItemsUpdateAction(this));
            mainGrid.setExpand(false);
            androidx.leanback.widget.ClassPresenterSelector classPresenterSelector = new androidx.leanback.widget.ClassPresenterSelector();
            // MenuItemsRow rows use channelResolver as presenter and ListRow rows the inline
            // presenter.
            classPresenterSelector.addClassPresenter(MenuItemsRow.class, channelResolver);
            classPresenterSelector.addClassPresenter(ListRow.class, new InlineListRowPresenter(0));
            BrowseUtils.disableRowAnimations(classPresenterSelector);

            adapter = new androidx.leanback.widget.ArrayObjectAdapter(classPresenterSelector);
            String utilsTag = ContentUtils.TAG;
            Display defaultDisplay = ((WindowManager) AppManager.getAppContext()
                    .getSystemService("window")).getDefaultDisplay();
            Point point = new Point();
            // getRealSize gives the full display height, including system decoration areas.
            defaultDisplay.getRealSize(point);
            int screenHeight = point.y;
            int brandingMarginTop = getResources().getDimensionPixelOffset(R.dimen.tv_main_branding_margin_top);
            int rowsHeight = getResources().getDimensionPixelOffset(R.dimen.tv_recently_watched_card_height)
                    + brandingMarginTop;
            // align the rows to the bottom of the screen
            int alignment = screenHeight - (getResources().getInteger(R.integer.window_top_align_offset) + rowsHeight);
            // The value is the screen height minus the align offset and the rows height; with a
            // 1080 px screen, a 100 px offset and 400 px of rows, alignment is 580.
            mainGrid.setAlignment(alignment);
            mainGrid.setAdapter(adapter);
            // An empty menu row fills index 0 until the first menu update replaces it.
            adapter.add(0, new MenuItemsRow(new ArrayList<MenuItem>()));
            mainGrid.setOnItemViewClickedListener(itemClickedListener);
            mainGrid.setOnItemViewSelectedListener(itemSelectedListener);
            mainGrid.setSelectionListener(itemViewSelectedListener);
            // now, restore these child fragments and make them visible
            androidx.fragment.app.FragmentTransaction fragmentTransaction = fmChild.beginTransaction();
            fragmentTransaction.replace(R.id.nav_menu_fragment_container,
                    mainGrid, "NavMenuFragment");
            // commitNow attaches the grid synchronously, before the quota subscription below.
            fragmentTransaction.commitNow();
        }
        // Any earlier quota subscription is closed so only one listener updates the menu row.
        if (menuSubscription != null) {
            menuSubscription.unsubscribe();
            menuSubscription = null;
        }
        menuSubscription = RecordingManager.INSTANCE.observeQuotaChanges()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new QuotaChangeListener(this));
    }

    @Override
    public String getPageTitle() {
        return "Main Navigation";
    }
}
