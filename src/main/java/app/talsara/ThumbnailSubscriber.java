/*
 * Relays the outcome of a prefetch for one URL to its handler: a new result counts as success, and
 * a failure counts as not.
 */
package app.talsara;

import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;

public class ThumbnailSubscriber implements DataSubscriber<Void> {
    public String key;
    public ThumbnailHandler tHandler;

    public ThumbnailSubscriber(ThumbnailHandler handler, String url) {
        this.key = url;
        this.tHandler = handler;
    }

    @Override
    public void onFailure(DataSource<Void> dataSource) {
        this.tHandler.onRequestComplete(this.key, false);
    }

    @Override
    public void onNewResult(DataSource<Void> dataSource) {
        this.tHandler.onRequestComplete(this.key, true);
    }

    /**
     * Cancellation and progress are ignored, so a cancelled prefetch is never reported and its URL
     * stays in a prefetch handler's pending map.
     */
    @Override
    public void onCancellation(DataSource<Void> dataSource) {
    }

    @Override
    public void onProgressUpdate(DataSource<Void> dataSource) {
    }
}
