/*
 * Prefetches thumbnails into the disk cache, because it passes mode 1 to its parent. Each
 * completed prefetch is forwarded to an optional ThumbnailListener, and when no listener is set
 * the results are dropped without effect.
 */
package app.talsara;

import com.facebook.datasource.DataSource;
import com.symerex.talsara.MobiTalsaRa;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ListenerThumbnailHandler extends PrefetchThumbnailHandler {
    public ThumbnailListener listener;

    public interface ThumbnailListener {
        void onThumbnailLoaded(String str, int i);

        void onThumbnailsRemoved(List<Integer> list);
    }

    @Override
    public void notifyLoaded(String url, int position) {
        if (this.listener != null) {
            this.listener.onThumbnailLoaded(url, position);
        }
    }

    @Override
    public void notifyRemoved(List<Integer> positions) {
        if (this.listener != null) {
            this.listener.onThumbnailsRemoved(positions);
        }
    }

    public ListenerThumbnailHandler(String tag, MobiTalsaRa mobiVideoSeek, ThumbnailListener thumbnailListener, ConcurrentHashMap<String, DataSource<Void>> concurrentHashMap) {
        super(tag, mobiVideoSeek, 1, concurrentHashMap);
        this.listener = thumbnailListener;
    }
}
