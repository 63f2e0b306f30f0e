package app.ui.tiles;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.widget.ImageView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Listens to a snap-scroll tile's image load and, once the final image is set, hands its bitmap
 * to the binder for the tile's background.
 */
public class FrescoCallback extends BaseControllerListener<ImageInfo> {
    public final SnapScrollBinder binder;
    public final ImageView background;
    public final Activity activity;

    public FrescoCallback(SnapScrollBinder binder, ImageView background, Activity activity) {
        this.binder = binder;
        this.background = background;
        this.activity = activity;
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        if (imageInfo instanceof CloseableBitmap) {
            Bitmap pooled = ((CloseableBitmap) imageInfo).getUnderlyingBitmap();
            Bitmap.Config config = pooled.getConfig() != null ? pooled.getConfig() : Bitmap.Config.ARGB_8888;
            binder.showBackground(background, pooled.copy(config, false), activity);
        }
    }
}
