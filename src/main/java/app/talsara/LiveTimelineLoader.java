package app.talsara;

import com.facebook.datasource.DataSource;
import com.symerex.talsara.MobiTalsaRa;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads a live seek's newer thumbnails in the background; cancelCallback stops its reports.
 */
public class LiveTimelineLoader extends ListenerThumbnailHandler {

    public LiveTimelineLoader(MobiTalsaRa seek, ThumbnailListener listener,
                              ConcurrentHashMap<String, DataSource<Void>> pendingRequests) {
        super(seek.baseUrl, seek, listener, pendingRequests);
    }

    public void cancelCallback() {
        listener = null;
    }
}
