/*
 * Image pipeline network fetcher built on OkHttp that rewrites every request with an empty
 * CacheControl before handing it to the standard OkHttp fetch.
 */
package app.guide.ui;

import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;
import com.facebook.imagepipeline.producers.NetworkFetcher;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class CacheControlNetworkFetcher extends OkHttpNetworkFetcher
{
    /**
     * Built with no directives and shared by every request; OkHttp drops the Cache-Control header
     * when given an empty CacheControl.
     */
    public final CacheControl cacheControl = new CacheControl.Builder().build();

    public CacheControlNetworkFetcher(OkHttpClient okHttpClient)
    {
        super(okHttpClient);
    }

    @Override
    public void fetchWithRequest(final OkHttpNetworkFetchState fetchState, final NetworkFetcher.Callback callback, Request request)
    {
        // Copies the incoming request, so only the cache control changes while the URL and other
        // headers stay.
        request = new Request.Builder(request)
                .cacheControl(cacheControl)
                .build();

        // the rewritten request goes through the standard OkHttp call and cancellation handling
        super.fetchWithRequest(fetchState, callback, request);
    }
}
