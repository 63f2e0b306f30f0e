package com.symerex.client.connect.mobile.epg;

import com.symerex.client.connect.core.AppManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.detail.child.DefaultPresenterAdapter;
import app.di.AppComponent2;
import app.guide.ui.ContentUtils;
import app.util.TimeUtils;
import com.symerex.client.connect.mobile.home.RecyclerTabFragment;
import e.a.a.a.d.guide.LiveChannelPresenter;
import e.a.a.a.d.guide.LiveTimeUpdater;
import e.a.a.a.d.guide.ProgramBatchLoader;
import e.a.a.a.d.guide.ProgramEntry;
import e.a.a.a.d.loader.GuideLoader;
import e.a.a.a.d.loader.Refreshable;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The mobile live tab's thumbnail guide: one row per channel with the programme on now (after the
 * local channels button), loaded in batches; a tap plays an airing programme or opens its details.
 * The rows reload when the half-hour slot turns and when recordings change.
 */
public class LiveFragment extends RecyclerTabFragment implements Refreshable<List<ProgramEntry>> {
    public static final String TAG = "LiveFragment";
    /** The length of a slot of the guide, in seconds. */
    public static final long TIME_SLOT_SECONDS = 1800L;

    /** Told of the grid's events by the container that shows this fragment. */
    public abstract static class GridListener {
    }

    /** The channel the user watched last: the list opens scrolled to it. */
    public static class ChannelSelection {
        public String getChannelId() {
            String channelId = ContentUtils.getActiveProfileLastChannelId();
            return channelId != null ? channelId : "";
        }
    }

    public GridListener gridListener;
    public GuideLoader<List<ProgramEntry>> listController;
    public LiveChannelPresenter channelPresenter;
    public Subscription recordingSubscription;
    public Subscription timeSubscription;
    public int pendingScrollPosition = -1;
    public long currentTimeSlot;
    public final ChannelSelection channelSelection = new ChannelSelection();

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppComponent2.ApiComponent component = (AppComponent2.ApiComponent) AppManager.dependencies;
        listController = new GuideLoader<>(new ProgramBatchLoader(component.getEpgDmaManager(),
                component.getIpLocationManager()));
        listController.view = this;
        currentTimeSlot = computeTimeSlot();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshContent();
        // Once a minute: when the slot has turned, the rows reload with the programmes now on.
        timeSubscription = Observable.interval(1, TimeUnit.MINUTES)
                .filter(tick -> computeTimeSlot() != currentTimeSlot)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LiveTimeUpdater(this));
    }

    @Override
    public void onPause() {
        if (timeSubscription != null) {
            timeSubscription.unsubscribe();
            timeSubscription = null;
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (listController != null) {
            listController.cancelLoading();
        }
        if (recordingSubscription != null) {
            recordingSubscription.unsubscribe();
            recordingSubscription = null;
        }
        super.onDestroy();
    }

    /** The slot of the guide that the server's time falls in now. */
    public long computeTimeSlot() {
        return TimeUtils.serverTimeSeconds() / TIME_SLOT_SECONDS;
    }

    @Override
    public boolean isReady() {
        return isAdded() && recyclerView != null;
    }

    /** Reloads the rows, keeping the old ones on screen until the new ones arrive. */
    @Override
    public void refreshContent() {
        if (isReady()) {
            listController.loadData(!items.isEmpty());
        }
    }

    @Override
    public void refreshData() {
        refreshContent();
    }

    /** The grid's adapter (the list's), null before the view exists. */
    public DefaultPresenterAdapter getGridAdapter() {
        return adapter;
    }

    public int getScrollPosition() {
        return pendingScrollPosition;
    }

    /** The row the list scrolls to after its next load. */
    public void setScrollPosition(int position) {
        pendingScrollPosition = position;
    }

    public void refreshGrid() {
        refreshContent();
    }
}
