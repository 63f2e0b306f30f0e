/*
 * Maps a SupportedMediaType to a thumbnail request through ThumbnailFetcher.fetchThumbnails. Both
 * kinds pass the same fetcher, CoreAPI, carrier, product and tenant id, plus the device model, the
 * OS release and the platform string android. They differ only in the resource name:
 * thumbnail-list for kind 0 and thumbnails for kind 1. The stored objects are cast on every call,
 * so they must have been created with the right types.
 */
package unnamed;

import android.os.Build;

import app.client.base.main.core.launch.thumbnails.ThumbnailFetcher;

import com.symerex.client.connect.core.media.constants.SupportedMediaType;
import com.symerex.client.rest.CoreAPI;

public final class ThumbnailUrlFunc<T, R> implements rx.functions.Func1 {
    // Selects which of the merged lambda bodies runs.
    public final int kind;
    /**
     * The ThumbnailFetcher passed as the first argument.
     */
    public final Object fetcher;
    /**
     * The CoreAPI, which is checked for null on every call.
     */
    public final Object coreApi;
    public final Object carrier;
    public final Object product;
    public final Object tenantId;
    public final Object firstExtra;
    public final Object secondExtra;
    public final Object thirdExtra;

    @Override
    public final Object call(Object o) {
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                throw null;
            }
            SupportedMediaType type = (SupportedMediaType) o;
            ThumbnailFetcher thumbnailFetcher = (ThumbnailFetcher) this.fetcher;
            CoreAPI coreAPI = (CoreAPI) coreApi;
            // Throws when coreAPI or the emitted type is null, before any request is made.
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(coreAPI, "coreAPI");
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(type, "type");
            // Device values are read from Build at call time.
            return ThumbnailFetcher.fetchThumbnails(thumbnailFetcher, "thumbnails", coreAPI, type, (String) carrier,
                    (String) product, (String) tenantId, Build.MODEL, Build.VERSION.RELEASE, "android");
        }
        SupportedMediaType type = (SupportedMediaType) o;
        ThumbnailFetcher thumbnailFetcher = (ThumbnailFetcher) this.fetcher;
        CoreAPI coreAPI = (CoreAPI) coreApi;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(coreAPI, "coreAPI");
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(type, "type");
        return ThumbnailFetcher.fetchThumbnails(thumbnailFetcher, "thumbnail-list", coreAPI, type, (String) carrier,
                (String) product, (String) tenantId, Build.MODEL, Build.VERSION.RELEASE, "android");
    }

    /**
     * Stores every argument as given; the values are cast only when call runs.
     */
    public ThumbnailUrlFunc(int kind, Object fetcher, Object coreApi, Object carrier, Object product, Object tenantId,
            Object firstExtra, Object secondExtra, Object thirdExtra) {
        this.kind = kind;
        this.fetcher = fetcher;
        this.coreApi = coreApi;
        this.carrier = carrier;
        this.product = product;
        this.tenantId = tenantId;
        this.firstExtra = firstExtra;
        this.secondExtra = secondExtra;
        this.thirdExtra = thirdExtra;
    }
}
