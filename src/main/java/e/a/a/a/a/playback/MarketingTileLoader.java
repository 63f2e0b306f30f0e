/*
 * Puts one marketing tile image on the view for each timer tick, cycling through the loaded list
 * by tick count.
 */
package e.a.a.a.a.playback;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;
import com.symerex.client.connect.core.datasources.ContentData;

import java.util.List;

import rx.functions.Action1;

/** One turn of the marketing tile rotation: the tick's tile image goes on the view, in list order. */
public final class MarketingTileLoader implements Action1<Long> {
    public final MarketingTileManager presenter;
    public final List images;
    public final SimpleDraweeView imageView;

    public MarketingTileLoader(MarketingTileManager presenter, List images, SimpleDraweeView imageView) {
        this.presenter = presenter;
        this.images = images;
        this.imageView = imageView;
    }

    @Override
    public void call(Long tick) {
        // With an empty list the modulo below would divide by zero, so the tick does nothing.
        if (images.isEmpty()) {
            return;
        }
        // Tick modulo list size wraps the rotation; with 3 tiles, ticks 0, 1, 2, 3 show tiles 0,
        // 1, 2, 0.
        ContentData tile = (ContentData) images.get((int) (tick % images.size()));
        // A tile with a null or empty image url shows the default placeholder.
        if (tile.imageUrl == null || tile.imageUrl.isEmpty()) {
            new DefaultImageRunnable(imageView).run();
        } else {
            imageView.setImageURI(Uri.parse(tile.imageUrl));
        }
    }
}
