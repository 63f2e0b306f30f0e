/*
 * Runs when the details of a tile fail to load. It logs the tile id, posts a DefaultImageRunnable
 * for the image view to the main looper, and returns an empty observable that completes without
 * emitting anything.
 */
package e.a.a.a.a.playback;

import android.os.Handler;
import android.os.Looper;

import app.core.logging.Logger2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.symerex.client.connect.core.log.event.EventConstants;
import rx.internal.operators.EmptyObservableHolder;

/**
 * Falls back to the default marketing image when a tile's details fail to load.
 */
public final class MarketingTileFallback implements rx.functions.Func1 {

    public final String tileId;
    public final SimpleDraweeView imageView;

    public MarketingTileFallback(String tileId, SimpleDraweeView imageView) {
        this.tileId = tileId;
        this.imageView = imageView;
    }

    @Override
    public Object call(Object o) {
        String tileId = this.tileId;
        SimpleDraweeView imageView = this.imageView;
        Throwable t = (Throwable) o;
        Logger2.getInstance().log(MarketingTileManager.TAG, EventConstants.LogLevel.ERROR, "Fail to load Marketing tile details for " + tileId + " Fallback to default marketing image.");
        // The error may arrive on any thread, so the image change is posted to the main looper
        // rather than run inline.
        new Handler(Looper.getMainLooper()).post(new DefaultImageRunnable(imageView));
        // Returning an empty observable in place of the error means no tile details reach
        // downstream.
        return rx.Observable.empty();
    }
}
