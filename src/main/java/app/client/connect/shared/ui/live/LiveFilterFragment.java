/*
 * Builds a rows fragment in code, inside a new FrameLayout. The first row is a title row for the
 * selected filter; after it comes one ListRow for each TimeWindow that FpIdProvider emits. The
 * provider gets the lineup's channel ids, the content repository and the filter settings. It runs
 * on the io scheduler, and rows are added on the main thread as windows arrive. The subscription
 * is kept in a field so that onDestroyView can stop it.
 */
package app.client.connect.shared.ui.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.log.event.EventConstants;

import java.util.ArrayList;
import java.util.List;

import app.core.logging.Logger2;
import app.di.AppComponent2;
import app.epg.FpIdProvider;
import app.epg.TimeWindow;
import app.epg.guide.ChannelItem;
import app.epg.guide.LiveFilterManager;
import app.timeline.tiles.CatchupFilterTitlePresenter;
import app.timeline.tiles.CatchupTileAdapter;
import app.tv.fragments.TvBaseFragment;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The guide opened from the live filter list: the name of the filter selected in LiveFilterManager,
 * then a row per half-hour window ("On now", "9 PM" ...) of the lineup's programmes that the
 * filter's search values let through, over the next four hours.
 */
public class LiveFilterFragment extends TvBaseFragment {
    public RowsSupportFragment rowsFragment;
    public ArrayObjectAdapter rows;
    public Subscription subscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        // The root needs an id because the child transaction below puts the rows fragment into it
        // by that id.
        root.setId(View.generateViewId());
        LiveFilterManager filterManager = LiveFilterManager.getInstance();
        ClassPresenterSelector presenters = new ClassPresenterSelector();
        presenters.addClassPresenter(CatchupFilterTitlePresenter.FilterItem.class, new CatchupFilterTitlePresenter());
        presenters.addClassPresenter(ListRow.class, new ListRowPresenter());
        // The selector picks a presenter by item class: FilterItem for the title row and
        // ListRowPresenter for each window row.
        rows = new ArrayObjectAdapter(presenters);
        rows.add(new CatchupFilterTitlePresenter.FilterItem(filterManager));
        rowsFragment = new RowsSupportFragment();
        rowsFragment.setAdapter(rows);
        // commitNow attaches the rows fragment before the root is returned, so the transaction is
        // not left queued.
        getChildFragmentManager().beginTransaction().replace(root.getId(), rowsFragment).commitNow();

        FpIdProvider.Settings settings = new FpIdProvider.Settings();
        settings.liveFilter = filterManager.selectedFilter;
        settings.offersEnabled = filterManager.filtersEnabled;
        // The channel ids are copied once, here. The provider's supplier returns this list, so
        // later changes to the lineup do not reach it.
        List<String> channelIds = new ArrayList<>();
        for (ChannelItem channel : AppManager.coreController.getGuideRepository().getChannels()) {
            channelIds.add(channel.channelId);
        }
        FpIdProvider provider = new FpIdProvider(() -> channelIds,
                ((AppComponent2.ApiComponent) AppManager.dependencies).getContentRepository(), settings);
        // next starts from a new LoadState, and addWindow turns each emitted window into a row. On
        // failure the error is only logged, and any rows already added stay.
        subscription = provider.next(provider.new LoadState())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::addWindow, error -> Logger2.getInstance().log(FpIdProvider.TAG, EventConstants.LogLevel.ERROR,
                        "Failed to load the filtered guide: " + error.getMessage()));
        return root;
    }

    /** Adds a window's programmes as a row under its label; tiles name their channel. */
    public void addWindow(TimeWindow window) {
        ArrayObjectAdapter tiles = new ArrayObjectAdapter(new CatchupTileAdapter("categoryFilter"));
        tiles.addAll(0, window.contents);
        // Rows are appended below the title row, in the order the provider emits windows.
        rows.add(new ListRow(new HeaderItem(window.label), tiles));
    }

    @Override
    public void onDestroyView() {
        // The subscription is null if onCreateView never reached subscribe. Unsubscribing stops
        // windows from being added after the view is gone.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }
}
