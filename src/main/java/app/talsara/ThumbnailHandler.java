/*
 * Base for thumbnail prefetchers, holding the seek, the prefetch mode, a page-size interval, the
 * seek's item list and a shared map of pending data sources.
 */
package app.talsara;

import com.facebook.datasource.DataSource;
import com.symerex.talsara.MobiTalsaRa;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ThumbnailHandler {
    public int interval;
    public int mode;
    public ConcurrentHashMap<String, DataSource<Void>> pendingRequests;
    public final MobiTalsaRa seek;
    public final List<ThumbnailEntry> thumbnails;

    public abstract void onRequestComplete(String str, boolean z);

    /**
     * interval is copied once from pageSize. thumbnails is the seek's own items list, so entries
     * added to it later are visible here.
     */
    public ThumbnailHandler(MobiTalsaRa mobiVideoSeek, int mode, ConcurrentHashMap<String, DataSource<Void>> pendingRequests) {
        this.seek = mobiVideoSeek;
        this.mode = mode;
        this.interval = mobiVideoSeek.pageSize;
        this.thumbnails = mobiVideoSeek.items;
        this.pendingRequests = pendingRequests;
    }
}
