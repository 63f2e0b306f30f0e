package app.ui.tiles;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.symerex.client.connect.core.datasources.ContentData;

import app.core.content.TileMapper;
import app.ui.module.row.ModuleViewHolder;

/**
 * Binds the snap-scroll tiles: the tile's lines through tileBinder, and the background drawn from
 * the tile's own image once it has loaded (see FrescoCallback).
 */
public class SnapScrollBinder {
    public final TileBinder tileBinder = new TileBinder();

    /** Shows the loaded tile image as the tile's background, when the activity still lives. */
    public void showBackground(ImageView background, Bitmap bitmap, Activity activity) {
        if (background == null || bitmap == null || activity == null || activity.isFinishing()) {
            return;
        }
        background.setImageBitmap(bitmap);
    }

    /** Binds a tile's common parts; the image is loaded by the presenter itself. */
    public static class TileBinder {
        public final ContentBinder<ModuleViewHolder> binder = new ContentBinder<>();

        public void bindTile(Activity activity, ContentData data, ModuleViewHolder holder, TileMapper mapper) {
            binder.bindCommon(data, holder, activity, mapper);
        }
    }
}
