/*
 * Bridges a thumbnail load to an RxJava single: when a bitmap load finishes, the subscriber gets
 * success with a null value unless it has already unsubscribed.
 */
package app.guide.ui;

import android.graphics.Bitmap;

import rx.SingleSubscriber;

public class ImageFetchCallback implements ImageCallback {
    public final SingleSubscriber subscriber;

    public ImageFetchCallback(
            ThumbnailLoader thumbnailLoader,
            SingleSubscriber subscriber) {

        this.subscriber = subscriber;
    }

    public void onBitmapLoaded(Bitmap bitmap) {

        if (!subscriber.isUnsubscribed()) {
            subscriber.onSuccess(null);
        }
    }
}
