/*
 * Turns ranges of thumbnail positions into image URLs and prefetches them through the Fresco
 * pipeline. submitRequests walks a range of the shared thumbnail list and fills each file name
 * into the seek's URL template. It records each URL in pendingUrls and in the seek's urlCache,
 * then starts a prefetch for every pending URL: into the bitmap cache for mode 0, into the disk
 * cache for mode 1. Each prefetch reports back through a ThumbnailSubscriber to onRequestComplete,
 * which removes the URL and passes its position to notifyRemoved or notifyLoaded, both left to
 * subclasses.
 */
package app.talsara;

import android.net.Uri;
import android.util.Log;

import app.tvcontroller.StringUtils;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSources;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.symerex.talsara.MobiTalsaRa;
import com.symerex.talsara.MobiTalsaRaProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class PrefetchThumbnailHandler extends ThumbnailHandler {
    public static final String TAG = "w";
    /**
     * Maps each URL still being prefetched to its time position. In this class, entries leave only
     * through onRequestComplete.
     */
    public final Map<String, Integer> pendingUrls = new ConcurrentHashMap<>();
    public final List<Integer> pendingPositions = Collections.synchronizedList(new ArrayList<>());

    public abstract void notifyLoaded(String str, int i);

    public abstract void notifyRemoved(List<Integer> list);

    @Override
    public void onRequestComplete(String url, boolean success) {
        // Removing the URL first means only the first completion for a URL is reported. A URL that
        // is not pending, such as one reported a second time, is ignored.
        Integer num = this.pendingUrls.remove(url);
        if (num != null) {
            if (success) {
                this.notifyRemoved(Collections.singletonList(num));
            } else {
                this.notifyLoaded(url, num.intValue());
            }
        }
    }

    public PrefetchThumbnailHandler(String url, MobiTalsaRa mobiVideoSeek, int mode, ConcurrentHashMap<String, DataSource<Void>> concurrentHashMap) {
        super(mobiVideoSeek, mode, concurrentHashMap);
    }

    /**
     * True only for an index inside a non-empty thumbnail list. submitRequests holds the seek's
     * lock around this check and the get that follows it.
     */
    public boolean isValidIndex(int i) {
        return this.thumbnails != null && !this.thumbnails.isEmpty() && i >= 0 && i < this.thumbnails.size();
    }

    /**
     * For vod, the loop runs over times, and each time is divided by the interval to reach a list
     * index. For other classes it runs over indexes directly. The end index is inclusive.
     */
    public void submitRequests(int startIndex, int endIndex, int step) {
        if (startIndex < 0) {
            startIndex = 0;
        }
        if (this.seek != null && this.thumbnails != null) {
            if (this.thumbnails == null || !this.thumbnails.isEmpty()) {
                // Outside vod, the end is clamped into 0 to size minus 1; for example, with 50
                // thumbnails an end of 70 becomes 49. A vod end is not clamped, and times past the
                // list fail isValidIndex and are skipped.
                if (!this.seek.mediaClass.equalsIgnoreCase("vod") && step > 0) {
                    endIndex = Math.min(endIndex, this.thumbnails.size() - 1);
                    endIndex = Math.max(endIndex, 0);
                }
                if (step > 0) {
                    for (int i = startIndex; i <= endIndex; i += step) {
                        MobiTalsaRa currentSeek = this.seek;
                        if (currentSeek == null) {
                            Log.d(TAG, "mMobiTalsaRa is null ");
                        } else {
                            // VOD positions are times, the list holds one entry per interval
                            int index = currentSeek.mediaClass.equalsIgnoreCase("vod") ? i / this.interval : i;
                            ThumbnailEntry thumbnail;
                            // The lookup is guarded on the seek object, so the index check and the
                            // get see the same list state. An invalid index is logged and skipped.
                            synchronized (this.seek) {
                                if (!isValidIndex(index)) {
                                    Log.d(TAG, "index is invalid. index : " + i);
                                    continue;
                                }
                                thumbnail = this.thumbnails.get(index);
                            }
                            if (thumbnail != null) {
                                MobiTalsaRa source = this.seek;
                                int timePosition = thumbnail.TimePosition;
                                String template;
                                // recent parts of a live recording come from the alternative URL
                                if ("live".equals(source.mediaClass) && MobiTalsaRaProvider.VS_MEDIA_TYPE.RECORDING == source.mediaType
                                        && source.urlPair != null && StringUtils.isNotEmpty(source.urlPair.getSecond())) {
                                    // thumbnailHeight is used as a span in seconds here. A
                                    // position newer than now minus that span takes the pair's
                                    // second URL, and older ones take the builder's base URL. For
                                    // example, now 10,000,000 ms and a span of 600 send 9500 to
                                    // the alternative URL and 9300 to the base URL.
                                    template = timePosition > source.clock.now() / 1000L - source.thumbnailHeight
                                            ? source.urlPair.getSecond() : source.urlBuilder.baseUrl;
                                } else {
                                    template = source.urlBuilder.baseUrl;
                                }
                                String replace = template.replace("{FILENAME}", thumbnail.JpegFileName);
                                // Adding the URL to pendingUrls is what gets it prefetched below.
                                // The same URL added twice keeps a single entry.
                                this.pendingUrls.put(replace, thumbnail.TimePosition);
                                // When present, the seek's urlCache maps the time position back to
                                // its URL.
                                ConcurrentHashMap<Integer, String> urlCache = this.seek.urlCache;
                                if (urlCache != null) {
                                    urlCache.put(thumbnail.TimePosition, replace);
                                }
                            }
                        }
                    }
                } else {
                    // With a zero or negative step nothing new is added, but the loop below still
                    // resubmits whatever URLs are pending.
                    Log.w(TAG, "interval is in minus, no thumbnail request submitted");
                }
                // Every URL still pending, not only those added in this call, gets a new prefetch.
                // Its data source replaces any earlier one in pendingRequests.
                for (Map.Entry<String, Integer> entry : this.pendingUrls.entrySet()) {
                    String key = entry.getKey();
                    Priority priority = Priority.MEDIUM;
                    ImageRequest.RequestLevel level = ImageRequest.RequestLevel.FULL_FETCH;
                    DataSource<Void> dataSource;
                    switch (this.mode) {
                        case 0: {
                            // Mode 0 decodes into the bitmap cache at HIGH priority and allows a
                            // full network fetch. A pipeline exception becomes an already failed
                            // data source, so the subscriber still reports it.
                            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(key)).setRequestPriority(Priority.HIGH).setLowestPermittedRequestLevel(level).build();
                            ImagePipeline imagePipeline = Fresco.getImagePipeline();
                            try {
                                dataSource = imagePipeline.prefetchToBitmapCache(request, null);
                            } catch (Exception e) {
                                dataSource = DataSources.immediateFailedDataSource(e);
                            }
                            break;
                        }
                        case 1: {
                            ImagePipeline imagePipeline = Fresco.getImagePipeline();
                            ImageRequest request = ImageRequest.fromUri(key);
                            try {
                                // Mode 1 only fills the disk cache, at MEDIUM priority, and also
                                // turns a pipeline exception into a failed data source.
                                dataSource = imagePipeline.prefetchToDiskCache(request, null, priority);
                                break;
                            } catch (Exception e2) {
                                dataSource = DataSources.immediateFailedDataSource(e2);
                                break;
                            }
                        }
                        default:
                            // Any other mode throws here, after the loop above has already filled
                            // pendingUrls and urlCache.
                            throw new IllegalArgumentException("ImagePrefetchRequestHandler can't use provided prefetch mechanism: " + this.mode);
                    }
                    // CallerThreadExecutor runs the subscriber on whichever thread completes the
                    // data source, so onRequestComplete and the notify callbacks may run off the
                    // main thread.
                    dataSource.subscribe(new ThumbnailSubscriber(this, key), CallerThreadExecutor.getInstance());
                    ConcurrentHashMap<String, DataSource<Void>> requests = this.pendingRequests;
                    if (requests != null) {
                        requests.put(key, dataSource);
                    }
                }
                return;
            }
        }
        // Reached when the seek or the list is null, or the list is empty; nothing is submitted
        // then.
        Log.d(TAG, "mThumbnailObjects is empty. do not make any request on submitRequest");
    }

    /**
     * Requests one page (20 thumbnails) of the seek: for vod from the time first (seconds, on the
     * interval grid), for the other classes from page number first; never past last, nor past the
     * page count.
     */
    public void prepareUrls(int first, int last, int pageCount) {
        if (this.seek == null) {
            return;
        }
        if (this.seek.mediaClass.equalsIgnoreCase("vod")) {
            // For example, interval 10, first 100 and last 1000 give times 100 to 290 in steps of
            // 10, which are list indexes 10 to 29.
            submitRequests(first, Math.min(last, first + 19 * this.interval), this.interval);
        } else if (first <= pageCount) {
            // For example, page 2 covers indexes 40 to 59, cut at last when last is smaller. A
            // first past pageCount submits nothing.
            int start = first * 20;
            submitRequests(start, Math.min(last, start + 19), 1);
        }
    }
}
