/*
 * Supplies an RxJava single that fetches a content thumbnail through the Fresco image pipeline.
 * Each subscription builds the thumbnail URL from the content id, size and format, and asks the
 * pipeline for a fully fetched decoded image. The result goes to an ImageSubscriber wrapping an
 * ImageFetchCallback, which completes the single. With no content id, the single completes at once
 * and nothing is fetched.
 */
package app.guide.ui;

import android.content.Context;
import android.net.Uri;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.symerex.client.connect.core.AppManager;

import app.tvcontroller.StringUtils;
import rx.Single;
import rx.SingleSubscriber;

public final class ThumbnailLoader implements Single.OnSubscribe {
    public final Context context;
    public final String contentId;
    public final String format;
    public final int width;
    public final int height;

    public ThumbnailLoader(Context context, String contentId, String format, int width, int height) {
        this.context = context;
        this.contentId = contentId;
        this.format = format;
        this.width = width;
        this.height = height;
    }

    @Override
    public void call(Object value) {
        SingleSubscriber subscriber = (SingleSubscriber) value;
        Context context = this.context;
        String conId = this.contentId;
        String format = this.format;
        int width = this.width;
        int height =this.height;

        final ImageFetchCallback callback = new ImageFetchCallback(this, subscriber);

        // With an empty content id the callback reports right away, so the subscriber still gets
        // success.
        if (StringUtils.isEmpty(conId)) {
            callback.onBitmapLoaded(null);
            return;
        }

        // A missing or empty format falls back to PNG.
        if (!StringUtils.isNotEmpty(format)) {
            format = "PNG";
        }

        // The thumbnail provider builds the URL from the id, the requested width and height, and
        // the format.
        String url = AppManager.coreController.getThumbnailProvider().getThumbnailURL(conId, width, height, true, format).toString();

        Uri uri = Uri.parse(url);

        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        builder.setProgressiveRenderingEnabled(true);

        ImageRequest request = builder.build();

        // FULL_FETCH lets the pipeline go to the network when the image is not already cached.
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(request, context.getApplicationContext(),
                        ImageRequest.RequestLevel.FULL_FETCH, null);

        // The caller-thread executor runs the subscriber's callbacks on whichever thread delivers
        // the result, so no thread hop is added.
        dataSource.subscribe(new ImageSubscriber(callback), CallerThreadExecutor.getInstance());
    }

}
