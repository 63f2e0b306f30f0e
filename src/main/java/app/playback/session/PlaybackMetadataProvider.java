package app.playback.session;

import android.content.Context;
import android.graphics.Bitmap;

import com.itv.tv.platform.R;

import app.guide.ui.ThumbnailLoader;
import app.playback.model.PlaybackSession;
import app.tvcontroller.StringUtils;

public class PlaybackMetadataProvider {
    /**
     * Returns a single loading a bitmap for the provided session if its content has a name.
     * Otherwise returns a single emitting null.
     *
     * @param context      context to work in
     * @param sessionModel the active session to load the bitmap for
     * @return a single containing a bitmap, or null
     */
    public final rx.Single<Bitmap> loadMetadataBitmap(Context context, PlaybackSession sessionModel) {
        if (sessionModel.contentData != null && StringUtils.isNotEmpty(sessionModel.contentData.name)) {
            int width = context.getResources().getInteger(R.integer.playback_metadata_bitmap_width);
            int height = context.getResources().getInteger(R.integer.playback_metadata_bitmap_height);
            ThumbnailLoader loader = new ThumbnailLoader(context, sessionModel.contentData.name, sessionModel.contentData.shortDescription, width, height);
            return rx.Single.<Bitmap>create(loader);
        }
        return rx.Single.<Bitmap>just(null);
    }
}
