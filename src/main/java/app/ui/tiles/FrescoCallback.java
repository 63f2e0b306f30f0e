package app.ui.tiles;

import android.app.Activity;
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
            binder.showBackground(background, ((CloseableBitmap) imageInfo).getUnderlyingBitmap(), activity);
        }
    }
}
