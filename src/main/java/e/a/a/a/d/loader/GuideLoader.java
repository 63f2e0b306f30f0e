/*
 * Runs a Loader's Single on the io scheduler and delivers the result on the main thread to the
 * view. The view is cast to RecyclerTabFragment and LiveFragment, so it must be a LiveFragment and
 * must be set before loadData. loadData cancels any earlier load first, so only one load is in
 * flight at a time. On success the fragment's rows are rebuilt: programmes are sorted, a
 * local-channels button row goes at the top, recording events are subscribed again and the list
 * scrolls. Both outcomes end by clearing the subscription.
 */
package e.a.a.a.d.loader;

import android.view.View;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.tile.loader.Loader;
import app.error.codes.ErrorCodeBuilder;
import app.core.logging.Logger2;
import app.epg.guide.ChannelComparator;
import app.alert2.ErrorAlert;
import app.detail.child.PresenterBinding;
import app.tvcontroller.StringUtils;

import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.recording.RecordingManager;
import com.symerex.client.connect.mobile.epg.LiveFragment;
import com.symerex.client.connect.mobile.home.RecyclerTabFragment;
import com.symerex.client.rest.RestUtil;

import e.a.a.a.d.guide.ErrorLogAction;
import e.a.a.a.d.guide.LiveChannelPresenter;
import e.a.a.a.d.guide.LocalChannelsButtonAdapter;
import e.a.a.a.d.guide.ProgramComparator;
import e.a.a.a.d.guide.ProgramEntry;
import e.a.a.a.d.guide.RefreshOnEventAction;

import app.text.CollectionUtils;

import rx.SingleSubscriber;
import rx.Subscription;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import rx.schedulers.Schedulers;

public class GuideLoader<T> {
    public static final String TAG = "a";
    public Loader<T> loader;
    public Refreshable view;
    /**
     * Non-null only while a load is in flight.
     */
    public Subscription subscription = null;

    public GuideLoader(Loader<T> loader) {
        this.loader = loader;
    }

    /**
     * Safe to call repeatedly; after the first call the field is null and nothing more happens.
     */
    public final void cancelLoading() {
        Subscription subscription = this.subscription;
        if (subscription != null) {
            subscription.unsubscribe();
            this.subscription = null;
        }
    }

    /**
     * A true argument is a quiet refresh that keeps the current rows on screen with no spinner;
     * false clears the rows and shows the progress view.
     */
    public final void loadData(boolean z) {
        cancelLoading();
        if (!z) {
            RecyclerTabFragment recyclerTabFragment = (RecyclerTabFragment) this.view;
            if (StringUtils.isNotEmpty(recyclerTabFragment.items)) {
                recyclerTabFragment.items.clear();
                recyclerTabFragment.adapter.notifyDataSetChanged();
            }
            ((RecyclerTabFragment) this.view).progressView.setVisibility(View.VISIBLE);
        }
        this.subscription = this.loader.load().subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SingleSubscriber<T>() {
            @Override
            public void onError(Throwable th) {
                Logger2 logger = Logger2.getInstance();
                String str = GuideLoader.TAG;
                EventConstants.LogLevel level = EventConstants.LogLevel.ERROR;
                logger.log(str, level, CollectionUtils.stringPlusObject("Error while loading data. ", th), new Object[0]);
                ((RecyclerTabFragment) GuideLoader.this.view).hideProgress();
                ((RecyclerTabFragment) GuideLoader.this.view).updateEmptyView();
                RecyclerTabFragment recyclerTabFragment = (RecyclerTabFragment) GuideLoader.this.view;
                recyclerTabFragment.hideProgress();
                // The error alert appears only while the fragment is visible to the user;
                // otherwise the failure is only logged.
                if (recyclerTabFragment.getUserVisibleHint()) {
                    Integer diagnosticCode = RestUtil.diagnosticCode(th);
                    // With no diagnostic code the alert gets an empty code; otherwise the code is
                    // built under the "NET" prefix with the diagnostic value as its sub code.
                    String str2 = "";
                    if (diagnosticCode != null) {
                        ErrorCodeBuilder errorCodeBuilder = new ErrorCodeBuilder("NET");
                        errorCodeBuilder.setSubCode(diagnosticCode);
                        errorCodeBuilder.withThrowable(th);
                        str2 = errorCodeBuilder.build();
                    }
                    new ErrorAlert.Builder(th).setCode2(str2).show();
                }
                // The field is cleared here so that a later cancelLoading does not act on a load
                // that has already finished.
                GuideLoader.this.subscription = null;
                unsubscribe();
            }

            @Override
            public void onSuccess(T t) {
                ((RecyclerTabFragment) GuideLoader.this.view).hideProgress();
                RecyclerTabFragment recyclerTabFragment = (RecyclerTabFragment) GuideLoader.this.view;
                // The rows are cleared again here because the refresh path kept the old rows on
                // screen while it loaded.
                if (StringUtils.isNotEmpty(recyclerTabFragment.items)) {
                    recyclerTabFragment.items.clear();
                    recyclerTabFragment.adapter.notifyDataSetChanged();
                }
                LiveFragment liveFragment = (LiveFragment) GuideLoader.this.view;
                // This cast assumes the loader's T is a List of ProgramEntry.
                List<ProgramEntry> list3 = (List) t;
                Objects.requireNonNull(liveFragment);
                // A null or empty result leaves the list cleared, and updateEmptyView then shows
                // the empty state.
                if (!StringUtils.isEmpty(list3)) {
                    ChannelComparator channelComparator = new ChannelComparator();
                    // ProgramComparator wraps ChannelComparator, so programmes are ordered by
                    // their channels.
                    Collections.sort(list3, new ProgramComparator(channelComparator));
                    liveFragment.items.clear();
                    // The button row sits at index 0 with no data, so programme rows start at
                    // index 1.
                    liveFragment.items.add(new PresenterBinding(null, new LocalChannelsButtonAdapter(liveFragment.getActivity())));
                    // One presenter instance serves every programme row of this load.
                    liveFragment.channelPresenter = new LiveChannelPresenter();
                    for (ProgramEntry programEntry : list3) {
                        liveFragment.items.add(new PresenterBinding(programEntry, liveFragment.channelPresenter));
                    }
                    // The earlier recording subscription is dropped first, so repeated loads do
                    // not stack up refresh listeners.
                    Subscription recordingSubscription = liveFragment.recordingSubscription;
                    if (recordingSubscription != null) {
                        recordingSubscription.unsubscribe();
                    }
                    liveFragment.recordingSubscription = RecordingManager.INSTANCE.observeRecordings().subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new RefreshOnEventAction(liveFragment), new ErrorLogAction(liveFragment));
                    liveFragment.adapter.notifyDataSetChanged();
                    // A pending scroll position takes priority and is used only once, since it is
                    // reset to -1 afterwards.
                    int i = liveFragment.pendingScrollPosition;
                    if (i > -1) {
                        liveFragment.recyclerView.scrollToPosition(i);
                        liveFragment.pendingScrollPosition = -1;
                    } else {
                        // Scroll to the row of the currently selected channel, if it is listed.
                        String str2 = liveFragment.channelSelection.getChannelId();
                        // Searches linearly for the first row whose ProgramEntry matches the
                        // selected channel id. Indexes include the button row, so a match on the
                        // third programme gives 3, and no match gives -1.
                        int i2 = 0;
                        while (true) {
                            if (i2 >= liveFragment.items.size()) {
                                i2 = -1;
                                break;
                            }
                            Object obj = liveFragment.items.get(i2).data;
                            // Requires getChannelId to return a non-null id, because equals is
                            // called on it.
                            if ((obj instanceof ProgramEntry) && str2.equals(((ProgramEntry) obj).channel.channelId)) {
                                break;
                            }
                            i2++;
                        }
                        if (i2 != -1) {
                            ((LinearLayoutManager) liveFragment.recyclerView.getLayoutManager()).scrollToPositionWithOffset(i2, 0);
                        }
                    }
                }
                ((RecyclerTabFragment) GuideLoader.this.view).updateEmptyView();
                // Same clearing as in the error path, and done after the view has been updated.
                GuideLoader.this.subscription = null;
                unsubscribe();
            }
        });
    }
}
