package app.guide.ui;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;

/**
 * Hands a fetched thumbnail to the fetch callback; a failed fetch hands on null, so the waiting
 * request still ends.
 */
public final class ImageSubscriber extends BaseBitmapDataSubscriber {
    public final ImageFetchCallback callback;

    public ImageSubscriber(ImageFetchCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onNewResultImpl(Bitmap bitmap) {
        callback.onBitmapLoaded(bitmap);
    }

    @Override
    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        callback.onBitmapLoaded(null);
    }
}
