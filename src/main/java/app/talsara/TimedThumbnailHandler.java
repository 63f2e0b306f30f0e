package app.talsara;

import com.facebook.datasource.DataSource;
import com.symerex.talsara.MobiTalsaRa;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Prefetches the thumbnails around a seek position (ThumbnailUpdateTask): one page of the seek
 * before and after it.
 */
public class TimedThumbnailHandler extends ListenerThumbnailHandler {
    /** Guards reads of the thumbnail list while a window is computed. */
    public static final Object LOCK = new Object();

    public TimedThumbnailHandler(MobiTalsaRa seek, ThumbnailListener listener,
                                 ConcurrentHashMap<String, DataSource<Void>> pendingRequests) {
        super(seek.baseUrl, seek, listener, pendingRequests);
    }

    /** The start of the window around an index (not below 0); vod windows are in seconds. */
    public static Integer firstIndex(TimedThumbnailHandler handler, int index) {
        int first = Math.max(0, index - handler.seek.pageSize);
        return isVod(handler) ? first * handler.interval : first;
    }

    /** The end of the window around an index; vod windows are in seconds. */
    public static Integer nextIndex(TimedThumbnailHandler handler, int index) {
        int next = index + handler.seek.pageSize;
        return isVod(handler) ? next * handler.interval : next;
    }

    public static boolean isVod(TimedThumbnailHandler handler) {
        return handler.seek != null && "vod".equalsIgnoreCase(handler.seek.mediaClass);
    }

    /** A seek request of this handler, run by ThumbnailUpdateTask. */
    public static class SeekTask {
        public final TimedThumbnailHandler handler;

        public SeekTask(TimedThumbnailHandler handler) {
            this.handler = handler;
        }
    }
}
