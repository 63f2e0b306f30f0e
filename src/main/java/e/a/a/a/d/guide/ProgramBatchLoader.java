/*
 * Loads the programmes shown in the live guide. load first waits for the first channel lineup,
 * then observePrograms builds a fresh BatchFetcher whose subject emits one search response per
 * page. The pipeline flattens each page into hits, maps every hit to a programme, drops
 * unavailable ones, gathers them into one list and merges that list through SearchResultsMerger.
 * Paging begins only when the pipeline is subscribed, and each page that succeeds requests the
 * next one, so requests run one after another. One failed page fails the whole Single.
 */
package e.a.a.a.d.guide;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.epg.EpgDmaManager;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.ondemand.SearchRequest;
import com.symerex.client.rest.MobiRestConnector;
import com.symerex.client.rest.data.SearchDetailsResponse;

import app.tile.loader.Loader;
import app.location.IpLocationManager;
import app.core.logging.Logger2;
import app.epg.guide.EpgFragmentMarker;
import app.client.tv.main.core.settings.AppSettings;
import app.tvcontroller.StringUtils;
import app.util.TimeUtils;

import app.text.CollectionUtils;

import rx.SingleSubscriber;
import rx.Single;

import java.util.List;
import java.util.Objects;

import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class ProgramBatchLoader implements Loader<List<ProgramEntry>> {
    public static final String TAG = "o";
    public EpgFragmentMarker batchState;
    public EpgDmaManager epgManager;
    public List<ProgramEntry> programs;

    /**
     * The location manager must be non-null. The shared settings are initialized before any load
     * runs.
     */
    public ProgramBatchLoader(EpgDmaManager epgDmaManager, IpLocationManager ipLocationManager) {
        this.epgManager = epgDmaManager;
        Objects.requireNonNull(ipLocationManager);
        AppSettings.instance.initialize();
    }

    @Override
    public Single<List<ProgramEntry>> load() {
        this.epgManager.isDmaSupported();
        // Each programme is matched to its lineup channel, so the lineup is loaded first (at once
        // when the guide holds it already).
        return AppManager.coreController.getGuideRepository().loadChannels().first().toSingle().flatMap(channels -> observePrograms());
    }

    public final Single<List<ProgramEntry>> observePrograms() {
        BatchFetcher fetcher = new BatchFetcher();
        // Starting the fetch in doOnSubscribe matters, because a PublishSubject drops anything
        // emitted before it has a subscriber. toList emits only after the subject completes, so
        // nothing is delivered until every page has arrived.
        return fetcher.subject.doOnSubscribe(new LoadAllProgramsAction(fetcher)).flatMap(SearchHitsExtractor.INSTANCE).map(ProgramFromSearchHit.INSTANCE).filter(ProgramAvailabilityFilter.INSTANCE).toList().map(new SearchResultsMerger(this)).toSingle();
    }

    // Pages through the program search results, emitting every page on the subject
    // and completing it once the reported total has been loaded.
    public class BatchFetcher {
        /**
         * Starts true and is recomputed after each page; it decides between requesting another
         * page and completing the subject.
         */
        public boolean hasMore;
        /**
         * Counts the hits received so far and serves as the offset for the next request.
         */
        public int loaded;
        public final PublishSubject<SearchDetailsResponse> subject;

        public BatchFetcher() {
            this.subject = PublishSubject.create();
            this.loaded = 0;
            this.hasMore = true;
        }

        /**
         * Builds one request and calls itself from the success callback, so only one page request
         * is in flight at a time.
         */
        public final void fetchNextBatch() {
            Logger2 logger = Logger2.getInstance();
            String str = ProgramBatchLoader.TAG;
            EventConstants.LogLevel level = EventConstants.LogLevel.DEBUG;
            Object[] objArr = new Object[0];
            logger.log(str, level, "Loading next program batch.", objArr);
            int i = this.loaded;
            SearchRequest searchRequest = new SearchRequest();
            searchRequest.putString("ref_types", "program");
            searchRequest.setSort("linked_channel_number", "asc");
            // Pages hold up to 100 hits from the current offset, so the requests start at 0, 100,
            // 200 and so on.
            searchRequest.setRange(i, 100);
            // The start time is computed again for each page, so pages of one load can carry
            // different start times.
            searchRequest.putLong("start_time", TimeUtils.floorToInterval(TimeUtils.serverTimeSeconds(), 5));
            searchRequest.putLong("timeslice", 3600L);
            // Regions come from the DMA manager and are joined into a single string parameter.
            searchRequest.putString("regions", StringUtils.join(ProgramBatchLoader.this.epgManager.getRegionsForDmaMode()));
            AppManager.coreController.getGuideApi().searchDetails(MobiRestConnector.CACHE_TIME_DEFAULT, searchRequest.params).toSingle().subscribeOn(Schedulers.io()).subscribe(new SingleSubscriber<SearchDetailsResponse>() {
                @Override
                public void onError(Throwable th) {
                    Logger2 errorLogger = Logger2.getInstance();
                    String str2 = ProgramBatchLoader.TAG;
                    EventConstants.LogLevel errorLevel = EventConstants.LogLevel.ERROR;
                    errorLogger.log(str2, errorLevel, CollectionUtils.stringPlusObject("Failed to load program batch: ", th), new Object[0]);
                    // An error ends the subject, so the pages already received never reach toList
                    // and the load fails as a whole.
                    BatchFetcher.this.subject.onError(th);
                    th.printStackTrace();
                }

                @Override
                public void onSuccess(SearchDetailsResponse searchDetailsResponse) {
                    SearchDetailsResponse searchDetailsResponse2 = searchDetailsResponse;
                    // The page is emitted before the counters change, so it flows down the
                    // pipeline regardless of what follows.
                    BatchFetcher.this.subject.onNext(searchDetailsResponse2);
                    BatchFetcher batchFetcher = BatchFetcher.this;
                    int i2 = batchFetcher.loaded;
                    batchFetcher.loaded = searchDetailsResponse2.hits.size() + i2;
                    BatchFetcher batchFetcher2 = BatchFetcher.this;
                    // If the server reports a total that a page never reaches, an empty page ends
                    // the paging, since the next request would repeat the same offset.
                    batchFetcher2.hasMore = searchDetailsResponse2.hits.size() > 0 && searchDetailsResponse2.total > batchFetcher2.loaded;
                    Logger2 successLogger = Logger2.getInstance();
                    String str2 = ProgramBatchLoader.TAG;
                    EventConstants.LogLevel debugLevel = EventConstants.LogLevel.DEBUG;
                    StringBuilder builder = CollectionUtils.newBuilderWith("Program Batch loaded. Loaded ");
                    builder.append(BatchFetcher.this.loaded);
                    builder.append(" / ");
                    builder.append(searchDetailsResponse2.total);
                    successLogger.log(str2, debugLevel, builder.toString(), new Object[0]);
                    BatchFetcher batchFetcher3 = BatchFetcher.this;
                    // With a total of 250, pages of 100, 100 and 50 bring loaded to 250, hasMore
                    // becomes false and the subject completes after three requests.
                    if (batchFetcher3.hasMore) {
                        batchFetcher3.fetchNextBatch();
                    } else {
                        batchFetcher3.subject.onCompleted();
                    }
                }
            });
        }
    }
}
