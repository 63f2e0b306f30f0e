/*
 * Serves the EPG's channel rows and throttles program-update requests. Viewport changes passed to
 * onProgramUpdate go into a subject that is debounced and handed to ProgramUpdateAction on the
 * computation scheduler. loadAllChannels either returns the cached rows or loads channels from the
 * delegate provider and maps them into ChannelPrograms. ListenerHolder carries the callback that
 * clear2 drops and posts loaded program batches to the main thread.
 */
package app.epg.guide;

import com.symerex.client.connect.core.epg.EpgDmaManager;
import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;
import app.tvcontroller.StringUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class ChannelRepository implements ChannelProvider {
    public final EpgConfig config;

    public final Logger2 logger = Logger2.getInstance();

    public final ListenerHolder listenerHolder = new ListenerHolder();

    public interface ChannelsCallback {
    }

    public class ListenerHolder implements ChannelListener {

        public ChannelsCallback callback;
        public final ChannelRepository repository = ChannelRepository.this;

        /** Merges the programmes of a loaded batch into the rows and refreshes them, on the main thread. */
        public void onAdditionalProgramsLoaded(List<List<AssetHolder>> programs) {
            rx.android.schedulers.AndroidSchedulers.mainThread().createWorker()
                    .schedule(new ChannelListUpdater(this, programs));
        }
    }

    /**
     * Cached rows; when they are non-empty, loadAllChannels returns them without calling the
     * delegate.
     */
    public List<ChannelPrograms> channels;

    public EpgDmaManager dmaManager;

    public final ChannelProvider delegate;

    public PublishSubject<ViewportInfo> updates;

    public ChannelRepository(EpgConfig config, ChannelProvider delegate, EpgDmaManager dmaManager) {
        this.config = config;
        this.delegate = delegate;
        this.dmaManager = dmaManager;
        updates = PublishSubject.create();
        // debounce drops any request followed by a newer one within 100 ms, so a burst of scrolls
        // produces one update for the last viewport.
        updates
                .debounce(100L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .subscribe(new ProgramUpdateAction(this), new ErrorAction(this));
    }

    @Override
    public rx.Observable<List<ChannelItem>> loadChannels() {
        throw new UnsupportedOperationException("Method intentionally left unimplemented");
    }

    @Override
    public void clear2() {
        this.listenerHolder.callback = null;
        this.delegate.clear2();
    }

    @Override
    public void onProgramUpdate(ViewportInfo info) {
        // Viewports with no channel IDs are dropped before they reach the debounce, so they cannot
        // cancel a pending update.
        if (StringUtils.isNotEmpty(info.getChannelIds()) ) {
            updates.onNext(info);
        }
    }

    @Override
    public void addListener(ChannelListener listener) {
        throw new UnsupportedOperationException("You should not call this method! Use the subscribeForPrograms(DiffLoadListener listener) instead!");
    }

    public rx.Single<List<ChannelPrograms>> loadAllChannels() {
        rx.Single<List<ChannelPrograms>> load;

        if (StringUtils.isNotEmpty(this.channels)) {

            if (this.dmaManager.isDmaEnabled()){}

            logger.log("EPG", EventConstants.LogLevel.DEBUG, "All Channels already loaded.", new Object[0]);
            return rx.Single.just(this.channels);
        } else {
            // toSingle expects the delegate's observable to emit exactly one list. Errors pass
            // through ErrorAction and still reach the subscriber.
            load = delegate.loadChannels()
                .map(new ChannelProgramsMapper(this))
                .toSingle()
                .subscribeOn(Schedulers.io())
                .doOnError(new ErrorAction(this));
        }

        return load;
    }
}
