/*
 * Drives the loading of seek thumbnails for one media item and keeps a sorted index of thumbnail
 * positions for lookups. After construction, init must run before the other methods, because it
 * creates every list and map and picks mediaClass, which in turn selects how each page of URLs is
 * prepared. loadInitialPages blocks its thread on loadPermits, one permit per page. The main
 * loader's callback ends each page by releasing a permit, at once or after a timer, or by marking
 * the load complete, depending on loadState. Positions reported by the loaders are queued in
 * pendingPositions and merged into positions, which findPosition searches. release tears the
 * shared state down.
 */
package com.symerex.talsara;

import android.content.Context;
import android.net.http.HttpResponseCache;
import android.util.Log;

import com.facebook.datasource.DataSource;

import app.content.util.time.clock.Clock;
import app.tvcontroller.StringUtils;
import app.util.CountingThreadFactory;
import app.talsara.EnableHttpCacheTask;
import app.talsara.HttpFetcher;
import app.talsara.LiveTimelineLoader;
import app.talsara.ListenerThumbnailHandler;
import app.talsara.SeekListener;
import app.talsara.ThumbnailEntry;
import app.talsara.TimedThumbnailHandler;

import rx.Completable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

import rx.schedulers.Schedulers;

public abstract class MobiTalsaRa {

    public static final String TAG = MobiTalsaRa.class.getSimpleName();

    /**
     * Shared unbounded pool whose threads come from the given factory; the provider runs live
     * refresh tasks on it.
     */
    public static ExecutorService EXECUTOR =
            Executors.newCachedThreadPool(new CountingThreadFactory("TalsaRa"));

    public int totalCount;

    public int loadState;

    /**
     * Sorted thumbnail positions searched by findPosition; only mergePending adds to it, and it
     * sorts the list after each change.
     */
    public List<Integer> positions;

    /**
     * Positions reported by the loaders' removal callbacks, held here until mergePending moves
     * them into positions; the list is also the lock for that hand-off.
     */
    public List<Integer> pendingPositions;

    // For base media playback, media class is the category of content such as VOD, LIVE , RECORDING etc.
    // This field decides which call is made to retrieve images
    public String mediaClass;

    /**
     * One entry per page requested so far, appended by addPageIndex, so its size is the next page
     * number.
     */
    public List<Integer> pageIndexes;

    /**
     * Entries per page: it divides maxPage into pages for on-demand media and scales the page
     * offset passed to prepareUrls.
     */
    public int pageSize = 12;

    public TimedThumbnailHandler prefetchLoader;

    /**
     * Wrapped by Collections.synchronizedList so each single call is atomic; its size is the
     * denominator in addProgress and the search range of findIndexForTime.
     */
    public final List<ThumbnailEntry> items = Collections.synchronizedList(new ArrayList<>());

    /**
     * Set by the main loader's callback when a page ends while loadState is 0; the provider's
     * first progress event then releases the next permit instead of starting a refresh.
     */
    public boolean complete;

    /* Flag to indicate if loading has been initiated */
    public boolean loading;

    public ListenerThumbnailHandler secondaryLoader, loader;

    public LiveTimelineLoader backgroundLoader;
    public String baseUrl;
    public String mediaId;
    public long startTimeMs;
    public SeekListener listener;
    /**
     * Shared by the main and secondary loaders; release closes each DataSource in it, and the
     * secondary loader's callback empties it.
     */
    public ConcurrentHashMap<String, DataSource<Void>> pendingRequests;
    /**
     * URL overrides for resolveUrl, keyed by seconds.
     */
    public ConcurrentHashMap<Integer, String> urlCache;
    public MobiTalsaRaProvider.VS_MEDIA_TYPE mediaType;
    public Observer observer;
    public int loadedCount;
    public int maxPage;
    public Context context;
    /**
     * Starts with no permits, so the first acquire in loadInitialPages waits until a page ends and
     * a callback or the provider releases one.
     */
    public Semaphore loadPermits = new Semaphore(0);
    /**
     * Returned by findPosition when it reads a null or negative position.
     */
    public int invalidValue = -1;
    //set thumbnail's resolution
    public int thumbnailHeight;
    public Pair<String, String> urlPair;
    public final Clock clock;

    public List<Integer> pendingNewPositions;
    public List<Integer> pendingOtherPositions;
    public int windowMs;



    /**
     * Created by init from mediaId; its baseUrl is the template handed to every loader and filled
     * in by resolveUrl.
     */
    public HttpFetcher urlBuilder;

    /**
     * Seconds are turned into milliseconds: startSeconds 3600 gives startTimeMs 3,600,000, and a
     * duration of 1800 gives windowMs 1,800,000. A height of -1 means 540.
     */
    public MobiTalsaRa(Context context, Clock clock, Pair<String, String> urlPair, String mediaId, SeekListener listener, int startSeconds, int duration, MobiTalsaRaProvider.VS_MEDIA_TYPE type, int height) {
        this.context = context.getApplicationContext();
        this.clock = clock;
        this.urlPair = urlPair;
        this.baseUrl = urlPair.getFirst();
        this.mediaId = mediaId;
        this.listener = listener;
        this.startTimeMs = ((Integer) startSeconds).longValue() * 1000;
        this.windowMs = duration * 1000;
        this.mediaType = type;
        this.thumbnailHeight = height == -1 ? 540 : (height);
    }

    /**
     * Adds count to loadedCount and reports the new total as a fraction of items: a total of 15
     * with 60 items reports 0.25. With no listener the count stays unchanged, because the
     * increment sits inside the call. With no items the double division gives NaN or infinity
     * rather than throwing.
     */
    public static void addProgress(MobiTalsaRa seeker, int count) {
        if (seeker.listener != null) {
            seeker.listener.onProgress((float) (1.0 * (seeker.loadedCount += count) / seeker.items.size()));
        }
    }

    /**
     * Prefers the cached URL for these seconds when urlCache and its entry both pass
     * StringUtils.isNotEmpty; otherwise it fills {FILENAME} in the fetcher's template with
     * basePath.
     */
    public final String resolveUrl(String basePath, int secs) {
        return StringUtils.isNotEmpty(urlCache) && StringUtils.isNotEmpty(urlCache.get(secs)) ?
                urlCache.get(secs) :
                urlBuilder.baseUrl.replace("{FILENAME}", basePath);
    }

    public void init(){

        // Enables the HTTP response cache on the io scheduler, off the calling thread;
        // onErrorComplete swallows any error, so init never fails because of it.
        Completable.fromAction(new EnableHttpCacheTask(this))
                .onErrorComplete()
                .subscribeOn(Schedulers.io())
                .subscribe();

        // Every collection is created here, so the load, merge and lookup methods need init to
        // have run first.
        positions = new ArrayList<>();
        pendingPositions = new ArrayList<>();
        pendingNewPositions = new ArrayList<>();
        pendingOtherPositions = new ArrayList<>();
        pageIndexes = new ArrayList<>();
        pendingRequests = new ConcurrentHashMap<>();
        urlCache = new ConcurrentHashMap<>();
        urlBuilder = new HttpFetcher(mediaId);

        switch (mediaType) {
            case LIVE:
                mediaClass = "live";
                break;
            case VOD:
                mediaClass = "vod";
                break;
            // A recording or catchup still inside its window is treated as live. With startTimeMs
            // 1,000,000 and windowMs 600,000, a clock reading of 1,300,000 gives "live" and
            // 1,700,000 gives the type's own class; both ends of the window count as inside.
            case RECORDING: {
                long now = clock.currentTimeMillis();
                if (startTimeMs <= now && now <= startTimeMs + ((long) windowMs))
                    mediaClass = "live";
                else
                    mediaClass = "recordings";
                break;
            }
            case CATCHUP: {
                long now = clock.currentTimeMillis();
                if (startTimeMs <= now && now <= startTimeMs + ((long) windowMs))
                    mediaClass = "live";
                else
                    mediaClass = "catchup";
                break;
            }
            default:
                mediaClass = "";
        }
        Log.d(TAG, "Set MediaClass To - " + mediaClass);
    }

    public final void loadInitialPages() {
        // While this flag is set, the provider's first progress event does not start a live
        // refresh.
        loading = true;

        // For vod, maxPage counts entries, so maxPage 48 with pageSize 12 gives 4 pages. For live,
        // catchup and recordings, maxPage is itself the page count, and any other class loads
        // nothing. maxPage must already be set, as updatePageCount does, before this runs.
        final int pagesToLoad = mediaClass.equalsIgnoreCase("vod") && pageSize > 0 ?
                maxPage / pageSize :
                mediaClass.equalsIgnoreCase("catchup") ||
                        mediaClass.equalsIgnoreCase("recordings") ||
                        mediaClass.equalsIgnoreCase("live") ?
                        maxPage :
                        0;

        // Main loader; its listener decides when each page is over and when the next permit is
        // released.
        loader = new ListenerThumbnailHandler(urlBuilder.baseUrl, this, new ListenerThumbnailHandler.ThumbnailListener() {
            @Override
            public void onThumbnailLoaded(String firstLoadedUrl, int loadedCount) {
                listener.onSourceChanged(firstLoadedUrl);
                // A failed last URL ends the page too, so the next page's permit is still handled.
                if (loader.pendingUrls.size() == 0) onThumbnailsRemoved(Collections.emptyList());
            }

            @Override
            public void onThumbnailsRemoved(List<Integer> removedEntryPositions) {
                if (!removedEntryPositions.isEmpty()) {
                    synchronized (pendingPositions) {
                        pendingPositions.addAll(removedEntryPositions);
                    }

                    mergePending(null);
                }
                loadedCount += removedEntryPositions.size();
                // A page ends only when the loader has no URLs pending. A positive loadState then
                // delays the permit by five seconds, zero marks the load complete without a
                // permit, and a negative value releases one at once; the provider sets -1 on its
                // first progress event.
                if (loader.pendingUrls.size() == 0) {
                    addProgress(MobiTalsaRa.this, removedEntryPositions.size());

                    // Wait five seconds before allowing the next page to load
                    if (loadState > 0) Completable.timer(5L, TimeUnit.SECONDS, Schedulers.computation()).onErrorComplete().doOnCompleted(new rx.functions.Action0() {
                        @Override
                        public void call() {
                            loadPermits.release();
                        }
                    }).subscribe();
                    else if (loadState == 0) complete = true;
                    else loadPermits.release();
                }
            }
        }, pendingRequests);

        // Each pass prepares one page, records it, then blocks until a permit arrives; an
        // interrupt is only logged, and the loop goes on to the next page.
        while (pageIndexes.size() < pagesToLoad) {

            // For vod the first argument is the page offset, 24 for the third page with pageSize
            // 12; live passes pagesToLoad * 20 as its second argument.
            if (mediaClass.equalsIgnoreCase("vod"))
                loader.prepareUrls((pageIndexes.size() * pageSize), totalCount, maxPage);

            else if (mediaClass.equalsIgnoreCase("catchup") || mediaClass.equals("recordings"))
                loader.prepareUrls(pageIndexes.size(), this.items.size(), maxPage);

            else if (mediaClass.equalsIgnoreCase("live"))
                loader.prepareUrls(pageIndexes.size(), pagesToLoad * 20, maxPage);

            addPageIndex();
            try {
                loadPermits.acquire();
            } catch (InterruptedException e) {
                Log.d(TAG, "InterruptedException received");
            }
        }
    }

    /**
     * Locks both this and pendingPositions, so loader callbacks that queue positions wait until a
     * merge has finished.
     */
    public synchronized void mergePending(Callback callback) {
        boolean changed = false;

        synchronized (pendingPositions) {
            if (!pendingPositions.isEmpty()) {
                positions.addAll(pendingPositions);
                pendingPositions.clear();
                changed = true;
            }

            // Duplicates are removed only on this path, keeping first occurrences in order:
            // positions [10, 30] with new [20, 10] become [10, 30, 20], then [10, 20, 30] after
            // sorting. Repeats that arrive only through pendingPositions are kept.
            if (!pendingNewPositions.isEmpty() || !pendingOtherPositions.isEmpty()) {

                changed = true;
                if (!pendingNewPositions.isEmpty()) {
                    positions.addAll(pendingNewPositions);
                    pendingNewPositions.clear();
                }

                if (!pendingOtherPositions.isEmpty()) {
                    positions.addAll(pendingOtherPositions);
                    pendingOtherPositions.clear();
                }
                LinkedHashSet<Integer> hs = new LinkedHashSet<>(positions);
                positions.clear();
                positions.addAll(hs);
            }

            // Nulls are stripped first because Collections.sort throws on a null Integer.
            if (changed && !positions.isEmpty()) {
                positions.removeAll(Collections.singleton(null));
                Collections.sort(positions);
            }
        }
    }

    /**
     * Starts a secondary load of one page; pageIndex is read before addPageIndex appends, so it is
     * this load's page number. vod takes the next page offset, catchup and recordings take the
     * whole item range, and only live uses the three arguments.
     */
    public final void loadRange(final int firstSeconds, final int lastSeconds, final int pagesRequired) {
        final int pageIndex = (int) pageIndexes.size();

        secondaryLoader = new ListenerThumbnailHandler(urlBuilder.baseUrl, this, new ListenerThumbnailHandler.ThumbnailListener() {
            @Override
            public void onThumbnailLoaded(String firstLoadedUrl, int loadedCount) {
                if (listener != null) {
                    listener.onSourceChanged(firstLoadedUrl);
                }
            }

            @Override
            public void onThumbnailsRemoved(List<Integer> removedEntryPositions) {
                if (!removedEntryPositions.isEmpty()) {
                    synchronized (pendingPositions) {
                        // Positions are queued here, and mergePending puts them in order.
                        pendingPositions.addAll(removedEntryPositions);
                    }

                    mergePending(null);
                }

                // After a removal event the loader reference is dropped and the request map, which
                // the main loader shares, is emptied.
                addProgress(MobiTalsaRa.this, removedEntryPositions.size());
                secondaryLoader = null;
                pendingRequests.clear();
            }
        }, pendingRequests);

        if (mediaClass.equalsIgnoreCase("vod"))
            secondaryLoader.prepareUrls((pageIndex * pageSize), totalCount, maxPage);

        else if (mediaClass.equalsIgnoreCase("catchup") || mediaClass.equals("recordings"))
            secondaryLoader.prepareUrls(0, this.items.size() - 1, maxPage);

        else if (mediaClass.equalsIgnoreCase("live"))
            // LIVE takes all three parameters from the caller
            secondaryLoader.prepareUrls(firstSeconds, lastSeconds, pagesRequired);
        addPageIndex();
    }

    /**
     * Sets maxPage per class. For vod, totalCount 1000 gives 50, rounded down to a multiple of
     * pageSize, which is 48. For catchup and recordings, 121 items give 6. For live it is the
     * index of the newest item at or before the clock's current second, divided by 20.
     */
    public void updatePageCount(){
        if(mediaClass.equals("vod")) {
            maxPage = totalCount / 20;
            maxPage = (maxPage / pageSize) * pageSize;
        }
        else if(mediaClass.equals("catchup") || mediaClass.equals("recordings") )
            maxPage = (this.items.size()-1) / 20;
        else if(mediaClass.equalsIgnoreCase("live"))
            maxPage = findIndexForTime(clock.currentTimeMillis() / 1000) / 20;
    }

    /**
     * Scans back from the last item to the first whose TimePosition is at or before seconds; with
     * items at 0, 10 and 20 and seconds 15 it returns 1. It stops at index 0 without checking that
     * item, so 0 also means no match, and an empty list gives -1.
     */
    public final synchronized int findIndexForTime(long seconds) {
        int index = this.items.size() - 1;
        while (index > 0) {
            if (items.get(index) != null && items.get(index).TimePosition <= seconds) {
                break;
            }
            index--;
        }
        return index;
    }

    // Binary search over the sorted positions
    public final synchronized int findPosition(final int seconds) {

        // Finds seconds in the sorted positions: an exact match returns its index, otherwise the
        // range narrows to one slot and its start is returned. With positions 0, 10, 20, 30 and
        // seconds 25 it reads 20, then 30, and returns 2. An empty list returns 0, and a null or
        // negative entry returns invalidValue.
        int startPosition = 0;
        int endPosition = positions.size();
        int currentPosition = endPosition / 2;
        int result = 0;

        while (endPosition > startPosition) {

            int time = positions.get(currentPosition) != null ? positions.get(currentPosition).intValue() : invalidValue;

            if (time < 0) {

                Log.w(TAG, "DynamicMediaTime value at position " + currentPosition + " is null");
                result = invalidValue;
                break;
            } else if (time == seconds) {

                result = currentPosition;
                break;
            } else if (endPosition - startPosition == 1) {

                result = startPosition;
                break;
            } else if (time > seconds) {

                endPosition = currentPosition;
                currentPosition = (startPosition + endPosition) / 2;
            } else if (time < seconds) {

                startPosition = currentPosition;
                currentPosition = (startPosition + endPosition) / 2;
            }
        }

        return result;
    }


    /**
     * Chooses what the secondary load covers. vod, catchup and recordings load their fixed range
     * and pass zeros. A LIVE item in the live class asks for 1 with one page. A recording or
     * catchup still in its window derives both values from the playhead.
     */
    public void loadAtTime(Long playhead) {

        final boolean isLive = MobiTalsaRaProvider.VS_MEDIA_TYPE.LIVE == mediaType;

        if(mediaClass.equalsIgnoreCase("vod") || mediaClass.equalsIgnoreCase("catchup") || mediaClass.equals("recordings")){
            loadRange(0, 0, 0);
        }else {

            int last = 1;
            // Outside true live, playhead is unboxed here, so it must not be null; 3,000,000 ms
            // past the start gives 3000 seconds, and 3000 / 12 = 250.
            int seconds = isLive && "live".equalsIgnoreCase(mediaClass) ?
                    1 :
                    Long.valueOf((playhead - startTimeMs) / 1000).intValue() / this.pageSize;

            // Once elapsed time passes pageSize * 20 seconds (240 with pageSize 12) and seconds /
            // pageSize exceeds 1, the page count becomes seconds / 20: elapsed 3000 with seconds
            // 250 gives last = 12.
            if(!isLive || !"live".equalsIgnoreCase(mediaClass)) {
                int elapsedSeconds = Long.valueOf((playhead - startTimeMs) / 1000).intValue();
                if(elapsedSeconds > pageSize * 20 && seconds/pageSize > 1)
                    last = seconds/20;
            }
            loadRange(0, seconds, last);
        }
    }

    public interface Observer {
    }

    public abstract String getSourceName();

    public interface Callback {

    }

    /**
     * Flushes the installed HTTP cache, closes every pending request and empties the item, request
     * and URL maps. It then clears each loader's listener, thumbnails and requests, cancels the
     * background loader's callback and drops the seek listener.
     */
    public void release() {
        synchronized (this) {

            HttpResponseCache cache = HttpResponseCache.getInstalled();
            if (cache != null) {
                cache.flush();
            }
            synchronized (this){
                // Each request is closed before the map is emptied below, since clearing the map
                // alone would not close them.
                for (DataSource dataSource : pendingRequests.values()) {
                    dataSource.close();
                }
            }
            if(items != null) items.clear();
            if(pendingRequests != null)
                pendingRequests.clear();

            if(urlCache != null)
                urlCache.clear();

            if(loader != null){
                loader.listener = null;
                if(loader.thumbnails != null) loader.thumbnails.clear();
                if(loader.pendingRequests != null) loader.pendingRequests.clear();
            }

            if(backgroundLoader != null){
                backgroundLoader.cancelCallback();
                if(backgroundLoader.thumbnails != null) backgroundLoader.thumbnails.clear();
                if(backgroundLoader.pendingRequests != null) backgroundLoader.pendingRequests.clear();
            }

            if(prefetchLoader != null) {
                prefetchLoader.listener = null;
                if(prefetchLoader.thumbnails != null) prefetchLoader.thumbnails.clear();
                if(prefetchLoader.pendingRequests != null) prefetchLoader.pendingRequests.clear();
            }
            if(listener != null)
                listener = null;
        }
    }

    /**
     * Appends the current size, so indexes run 0, 1, 2 and the list size equals the number of
     * pages requested.
     */
    public final synchronized void addPageIndex(){
        pageIndexes.add(pageIndexes.size());
    }

    public enum ITEM {
        Thumbnail,
        Time,
        Index
    }
}
