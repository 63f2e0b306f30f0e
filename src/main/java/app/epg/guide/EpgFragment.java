/*
 * Hosts the programme guide: a time header and a channel-by-programme grid over a time window kept
 * in one shared EpgConfig. The first onCreateView builds the config and its pixel scales. Each
 * view creation then runs initEpgDataLoader, which resets batch state, creates a
 * FilteredChannelLoader and attaches both views, and loadPrograms, which subscribes to the channel
 * load. Time changes go through setFocusTime, which clamps the time, pushes it to both views and
 * hands the new viewport to the loader. A main-thread tick runs every two seconds while resumed;
 * foregrounding refreshes the guide and a filter change reloads it.
 */
package app.epg.guide;

import app.di.AppComponent2;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.core.logging.Logger2;
import app.di.AppComponent2.ApiComponent;
import app.dictionary.StringDictionary;
import app.epg.guide.LiveFilterManager.FilterListener;
import app.guide.ui.PreferenceStore;
import app.session.AppLifecycleListener;
import app.tvcontroller.StringUtils;
import app.ui.inline.InlineViewContract;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.epg.EpgContentView;
import com.symerex.client.connect.core.epg.EpgDmaManager;
import com.symerex.client.connect.core.lifecycle.AppLifecycle;
import com.symerex.client.connect.core.log.event.EventConstants.LogLevel;
import com.symerex.client.connect.core.recording.RecordingManager;
import com.symerex.client.connect.core.util.DeviceType;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.schedulers.Schedulers;

public class EpgFragment extends Fragment implements EpgFragmentHost, EpgFragmentMarker, FilterListener {
    /**
     * Also tags the deep-link parse message logged below.
     */
    public static final String TAG = EpgFragment.class.getSimpleName();

    /**
     * Deep-link target read from a bundle: a channel id under channel_id and a numeric time string
     * under time.
     */
    public static class DeepLinkFocus {
        /**
         * Stays -1 when the time argument is absent or not a valid long; for example "3600" parses
         * to 3600, but "12ab" leaves -1.
         */
        public long focusTime = -1;
        public String channelId = "";

        /**
         * args must not be null; a missing channel_id yields the empty string.
         */
        public DeepLinkFocus(final Bundle args) {
            this.channelId = args.getString("channel_id", "");
            final String timeString = args.getString("time");

            try {
                if (timeString != null) {
                    this.focusTime = Long.parseLong(timeString);
                }
            } catch (NumberFormatException e) {
                Logger2.getInstance().log(
                        TAG,
                        LogLevel.DEBUG,
                        "Invalid long for focus time for epg deeplink: " + timeString
                );
            }
        }
    }

    /**
     * Callbacks from the guide to its host; loadPrograms uses onLoadingStarted, and the left-arrow
     * key handling uses onChannelSelected.
     */
    public interface EpgViewCallbacks {
        public boolean isFocusEnabled();

        public void onChannelsChanged(List<ChannelItem> viewportChannels);

        public void onChannelSelected(ChannelItem channel);

        public void onAssetSelected(AssetHolder asset);

        public void onLoadingStarted();
    }

    /**
     * Main-looper handler, created with the config in onCreateView; it carries the refresh tick,
     * so scheduleRefresh needs that method to have run first.
     */
    public Handler handler;
    public AppLifecycle lifecycle;
    /**
     * While true, onCreateView builds the handler, filter manager, config, pixel scales and EPG
     * manager.
     */
    public boolean firstLoad = true;
    /**
     * Both dependencies are taken from the app-wide component when the fragment object is
     * constructed.
     */
    public StringDictionary stringDictionary = ((AppComponent2.ApiComponent) AppManager.dependencies).getSharedStore();

    public EpgDmaManager epgDmaManager = ((AppComponent2.ApiComponent) AppManager.dependencies).getEpgDmaManager();
    public EpgManager epgManager;
    public ChannelRepository channelRepository;
    public LiveFilterManager liveFilterManager;
    public EpgConfig config;
    public View separator;
    public View leftArrow;

    public EpgContentView2 epgContent;
    public ProgramRowView timeArea;

    /**
     * Host callbacks; when null, the load-start notice and the left-arrow handoff are skipped.
     */
    public EpgViewCallbacks loadingTask;
    public boolean loaded = false;

    /**
     * The single live recordings subscription, or null; loadRecordings replaces it and
     * cancelRecordingSubscription ends it.
     */
    public rx.Subscription subscription;

    public InlineViewContract inlineView;
    /** What the guide does with the content the user picks; set by the screen that hosts it. */
    public app.epg.FpIdObserver contentController;
    /** Set when the host asks for the guide to load again (a lineup change). */
    public boolean refreshRequested;

    /**
     * Returning to the foreground re-syncs the guide to the current time through refreshEpg.
     */
    public AppLifecycleListener lifecycleListener = new AppLifecycleListener() {
        @Override
        public void onForeground(final boolean wasBackgrounded,
                                 final boolean wasRestored) {
            refreshEpg();
        }

        @Override
        public void onBackground(final boolean isSecure) {
            // No-op.
        }
    };

    /**
     * Each run updates the live indicator and time header, then rebuilds the grid only when the
     * wall-clock minute differs from the one the grid last recorded. It then queues itself again
     * two seconds later, and keeps going until it is removed from the handler, which onPause and
     * refreshEpg do.
     */
    public final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            timeArea.updateLiveIndicator();
            timeArea.refresh();
            final EpgContentView epgView = (EpgContentView) epgContent;
            if (epgView.lastMinute != Calendar.getInstance().get(Calendar.MINUTE)) {
                ((EpgContentView) epgContent).refresh();
            }
            scheduleRefresh(TimeUnit.SECONDS.toMillis(2));
        }
    };

    /**
     * Currently selected asset.
     */
    public AssetHolder focusedAsset;

    @Override
    public void onFiltersChanged() {
        loadPrograms();
    }

    /**
     * Scrolls the epg view horizontally so time is shifted by the given
     * seconds, rounded away from zero to whole half-hour steps.
     */
    public void scrollByTime(final long seconds) {
        // Example: 2000 seconds is 1.11 steps, rounded up to 2, a shift of 3600; -100 seconds is
        // -0.06 steps, rounded down to -1, a shift of -1800; zero leaves the time unchanged.
        final float steps = seconds / 1800.0F;
        final long shift = (long) (steps >= 0.0F ? Math.ceil(steps) : Math.floor(steps)) * 1800L;
        config.focusTime += shift;
        // Keeps the focus between the window start and the last time at which a full visible range
        // still fits inside the window.
        config.focusTime = Math.min(Math.max(config.windowStart, config.focusTime),
                config.windowStart + config.windowDuration - config.visibleRange);
        setFocusTime(config.focusTime);
    }

    /**
     * Sets the EPG view time to the specified time in seconds.
     *
     * @param time The epoch time in seconds
     */
    public void setFocusTime(final long time) {
        // clampTime may move the requested time; the clamped value is what the config and both
        // views receive.
        final long focusTime = config.clampTime(time);
        config.focusTime = focusTime;

        timeArea.setTime(focusTime);
        epgContent.setTime(focusTime);

        // Passing on the new viewport lets the loader fetch programmes for it and stores the first
        // visible channel.
        onProgramsLoaded(((EpgContentView) epgContent).getViewportInfo());
    }

    public void focusChannel(final String channelId) {
        ((EpgContentView) epgContent).scrollToChannel(channelId, false);
    }

    /**
     * A delay of zero posts the tick for the next message-loop pass rather than running it inline.
     */
    public final void scheduleRefresh(final long refreshDelay) {
        if (refreshDelay == 0) {
            handler.post(refreshRunnable);
        } else {
            handler.postDelayed(refreshRunnable, refreshDelay);
        }
    }

    public void loadRecordings() {
        // Cancelling first means a repeated call leaves only one subscription alive.
        cancelRecordingSubscription();

        // Recordings are observed on the IO scheduler and delivered to RowRefreshAction on the
        // main thread.
        subscription = RecordingManager.INSTANCE.observeRecordings()
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new RowRefreshAction(this), new ErrorLogAction2(this));
    }

    public void cancelRecordingSubscription() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    public void refreshIfReady() {
        // Only reload data once the view exists.
        if (channelRepository != null && getView() != null) {
            // The reload runs against a fresh FilteredChannelLoader and grid adapter built just
            // before it.
            initEpgDataLoader();
            loadPrograms();
        }
    }

    public void refreshEpg() {
        // Null until onCreateView first runs, so a foreground event before that, or while the
        // view is destroyed, is ignored.
        if (config == null || getView() == null) {
            return;
        }
        config.reset();

        timeArea.updateLiveIndicator();
        setFocusTime(config.focusTime);
        timeArea.refresh();
        ((EpgContentView) epgContent).refresh();

        // With the config flag set, the grid scrolls back to the channel of the focused programme,
        // if there is one.
        if (AppManager.isConfigFlagSet() && focusedAsset != null) {
            focusChannel(focusedAsset.program.channel_id);
        }

        // Removing the pending tick before posting keeps just one refresh loop queued; the loop
        // runs only while resumed, and onResume starts it otherwise.
        handler.removeCallbacks(refreshRunnable);
        if (isResumed()) {
            scheduleRefresh(0);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        lifecycle = AppManager.lifecycle;
        // Paired with the removal in onDestroy, so the listener lives as long as the fragment
        // object, not as long as its view.
        lifecycle.addListener(lifecycleListener);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final ViewGroup root = (ViewGroup) inflater.inflate(R.layout.epg_view, container, false);

        if (firstLoad) {
            this.handler = new Handler(Looper.getMainLooper());

            this.liveFilterManager = LiveFilterManager.getInstance();

            final Resources resources = getContext().getResources();

            // The visible range depends on the device: 135 with the config flag, otherwise 35 on
            // mobile and 100 elsewhere.
            final int visibleRange;
            if (AppManager.isConfigFlagSet()) {
                visibleRange = 135;
            } else {
                visibleRange = AppManager.isMobile() ? 35 : 100;
            }

            this.config = new EpgConfig(visibleRange, resources);


            final Resources res = getResources();

            // The size of the display in pixels. Variable depending on
            // horizontal orientation.
            final int displayWidth = res.getDisplayMetrics().widthPixels;

            final int channelWidth = res.getDimensionPixelSize(R.dimen.epg_channel_view_width);

            final int leftMargin = res.getDimensionPixelSize(R.dimen.epg_channel_view_left_margin)
                    + root.getPaddingLeft() + root.getPaddingRight();

            // Example: a 1920-pixel display, a 40-pixel margin with no root padding and a
            // 280-pixel channel column leave 1600 pixels. A visible range of 100 then gives a
            // pixelScale of 0.0625 per pixel and an inversePixelScale of 16 pixels per unit.
            config.contentWidth = displayWidth - leftMargin - channelWidth;
            config.pixelScale = config.visibleRange / (float) config.contentWidth;
            config.inversePixelScale = config.contentWidth / (float) config.visibleRange;

            epgManager = AppManager.coreController.getGuideRepository();
        }

        // Added on every view creation and removed in onDestroyView; the set is a LinkedHashSet,
        // so a repeated add has no effect.
        liveFilterManager.listeners.add(this);

        this.timeArea = (ProgramRowView) root.findViewById(R.id.time_area);
        this.epgContent = (EpgContentView) root.findViewById(R.id.epg_content_view);
        this.separator = root.findViewById(R.id.separator);
        this.leftArrow = root.findViewById(R.id.tv_epg_directional_arrow_left);
        // The left arrow is shown only when the config flag is set.
        if (!AppManager.isConfigFlagSet()) {
            leftArrow.setVisibility(View.GONE);
        }
        // Must follow the view lookups, because initEpgDataLoader attaches timeArea and
        // epgContent.
        initEpgDataLoader();
        loadPrograms();

        return root;
    }

    @Override
    public void onDestroy() {
        lifecycle.removeListener(lifecycleListener);

        loadingTask = null;
        loadingTask = null;

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The arguments bundle is emptied, so a later view of this fragment finds nothing in it.
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.clear();
        }

        liveFilterManager.listeners.remove(this);

        // Drops the loader's callback, clears the loader, and removes this fragment as the
        // manager's data source; onCreateView builds a new loader when the view returns.
        channelRepository.listenerHolder.callback = null;
        channelRepository.clear2();
        epgManager.channelItemDataSource = null;
        cancelRecordingSubscription();
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            ((EpgContentView) epgContent).onHidden();
        } else {
            // Shown only when the fragment is also marked visible to the user.
            if (getUserVisibleHint()) {
                ((EpgContentView) epgContent).onShown();
            }
        }

        super.onHiddenChanged(hidden);
    }


    @Override
    public void onPause() {
        super.onPause();

        // Stops the tick loop; onResume restarts it at once.
        handler.removeCallbacks(refreshRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        scheduleRefresh(0);
    }

    /**
     * Disable focus on the EPG left arrow directional pad.
     */
    public final void disableFocusOnArrow() {
        if (AppManager.isConfigFlagSet()) {
            leftArrow.setFocusable(false);
        }
    }

    /**
     * Allow focus to return to the EPG directional pad on the left.
     */
    public void enableFocusOnArrow() {
        // On Fire TV this method leaves the arrow's focus and the view's accessibility as they
        // are.
        if (AppManager.getDeviceType() == DeviceType.FIRE_TV) {
            return;
        }
        if (AppManager.isConfigFlagSet()) {
            leftArrow.setFocusable(true);
        }

        View v = getView();
        if (v != null) {
            v.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
    }

    public final void initEpgDataLoader() {
        if (channelRepository != null) {
            epgManager.channelItemDataSource = null;
        }
        epgManager.viewport = null;

        // Clear the loaded state of every batch so all channels can be selected for loading again.
        final EpgBatchManager batchManager = EpgBatchManager.getInstance();
        // Batch state lives in the shared singleton, so the reset is done while holding its lock.
        synchronized (batchManager) {
            for (EpgBatchManager.RegionBatch batch : batchManager.batches) {
                Iterator<EpgBatchInfo> iterator = batch.batches.iterator();
                while (iterator.hasNext()) {
                    iterator.next().additionFinished = false;
                }
                if (StringUtils.isNotEmpty(batch.batchIndexes)) {
                    batch.batchIndexes.clear();
                }
            }
        }

        // If batch start times are out of date for the manager's regions, loading is paused around
        // initBatches and resumed afterwards, so the rebuild runs with loading stopped.
        boolean needsRebuild = EpgBatchManager.getInstance().needsRecalculation(epgManager.regionIds);

        if (needsRebuild) {
            Logger2.getInstance().log(EpgManager.TAG, LogLevel.WARN,
                    "InitEpgDataLoader: Validate batches - Batch start time needs recalculation, pausing loading and calling initBatches()");
            epgManager.pauseLoading();
            EpgBatchManager.getInstance().initBatches();
            epgManager.resumeLoading();
        }

        // A new loader is created on every call from the current config and managers.
        channelRepository = new FilteredChannelLoader(config, epgManager, liveFilterManager, epgDmaManager);
        epgManager.channelItemDataSource = this;

        final LayoutInflater inflater = getLayoutInflater();
        // Each view is attached to this host and config before its layout is built.
        timeArea.attach(this, config);
        ((EpgContentView) epgContent).attach(this, config);

        timeArea.initLayout(inflater);
        final EpgContentView contentView = (EpgContentView) epgContent;
        // A new layout manager and adapter are set on every call, rebinding the grid to new
        // instances.
        contentView.setLayoutManager(new EpgContentView.ContentLayoutManager(contentView, inflater.getContext()));
        contentView.setAdapter(new ProgramGridAdapter(contentView));

        // Takes effect only with the config flag set, since disableFocusOnArrow checks it.
        if (AppManager.getDeviceType() == DeviceType.FIRE_TV) {
            disableFocusOnArrow();
        }
    }

    public final void loadPrograms() {
        // There is nothing to load before initEpgDataLoader has created the loader.
        if (channelRepository == null) {
            return;
        }

        // The host is told that a load starts, so it can show its progress.
        if (loadingTask != null) {
            loadingTask.onLoadingStarted();
        }

        // Results arrive on the main thread at EpgLoadedHandler; errors go to ActionSink.
        channelRepository.loadAllChannels()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new EpgLoadedHandler(this), ActionSink.INSTANCE);
    }

    public void onProgramsLoaded(ViewportInfo viewportInfo) {
        // The loader is asked for programmes only when the viewport holds at least one channel.
        if (StringUtils.isNotEmpty(viewportInfo.getChannelIds())) {
            channelRepository.onProgramUpdate(viewportInfo);
        }

        if (StringUtils.isNotEmpty(viewportInfo.getChannelIds())) {
            final PreferenceStore preferences = PreferenceStore.getInstance();
            // The first channel id in the viewport is saved under pref_first_visible_channel_id.
            preferences.editor.putString("pref_first_visible_channel_id", viewportInfo.getChannelIds().get(0));
            preferences.editor.apply();
        }

        // The left arrow stays focusable only at the start of the time window.
        if (AppManager.isConfigFlagSet()) {
            if (config.focusTime != config.windowStart) {
                disableFocusOnArrow();
            } else if (AppManager.isConfigFlagSet()) {
                leftArrow.setFocusable(true);
            }
        }
    }

    /** Closes the programme popup, if one is open over the grid. */
    public void stopAndHideAllPopups() {
        if (epgContent != null) {
            EpgContentView contentView = (EpgContentView) epgContent;
            if (contentView.programPopup.isShowing()) {
                contentView.programPopup.hide();
            }
        }
    }

    /**
     * Left at the start of the time window leaves the grid for the host's overlay on the focused
     * programme's channel; the key is then taken.
     */
    public boolean handleMajorArrowLastKeys(android.view.KeyEvent event) {
        // Returns false, leaving the key to other handlers, when the key is not left, the focus is
        // not at the window start, no host or focused programme is set, or the channel lookup
        // finds nothing.
        if (event.getKeyCode() == android.view.KeyEvent.KEYCODE_DPAD_LEFT && config != null
                && config.focusTime == config.windowStart && loadingTask != null && focusedAsset != null
                && focusedAsset.program != null) {
            ChannelItem channel = epgManager.findChannel(focusedAsset.program.channel_id);
            if (channel != null) {
                loadingTask.onChannelSelected(channel);
                return true;
            }
        }
        return false;
    }

    /** The recordings could not be followed: the subscription is dropped, and loadRecordings starts it again. */
    public void onLoadError() {
        cancelRecordingSubscription();
    }
}
