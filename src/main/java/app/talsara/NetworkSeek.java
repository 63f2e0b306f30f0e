/*
 * A seek whose thumbnail description is fetched over HTTP. Once constructed with a usable context
 * and base URL, it initialises the parent and submits one request whose response goes to a
 * ThumbnailResponseHandler. The request URL is the base URL, with its start and end time
 * placeholders filled in for catchup URLs. release detaches the current request's callback and
 * drops the subscription before the parent releases.
 */
package app.talsara;

import android.content.Context;

import app.content.util.time.clock.Clock;

import com.symerex.talsara.MobiTalsaRa;
import com.symerex.talsara.MobiTalsaRaProvider;

import rx.Subscription;

import kotlin.Pair;

public class NetworkSeek extends MobiTalsaRa {
    public static final String TAG = "s";
    public ThumbnailJsonRequest request;
    public Subscription subscription;

    /**
     * A missing context, or a missing or empty base URL, is reported at once with
     * onSeekResult(null, 0, true). The object then stays uninitialised and no request is sent.
     */
    public NetworkSeek(Context context, Clock playbackInfo, Pair<String, String> pair, String baseUrl, SeekListener listener, int startTimeMs, int windowMs, MobiTalsaRaProvider.VS_MEDIA_TYPE mediaType, int pageSize) {
        super(context, playbackInfo, pair, baseUrl, listener, startTimeMs, windowMs, mediaType, pageSize);
        if (this.context == null || this.baseUrl == null || "".equalsIgnoreCase(this.baseUrl)) {
            this.listener.onSeekResult(null, 0, true);
            return;
        }
        super.init();
        submitThumbnailRequest();
    }

    @Override
    public String getSourceName() {
        String str = this.baseUrl;
        // The placeholders are filled in seconds: startTimeMs 3,600,000 and windowMs 7,200,000
        // give a start of 3600 and an end of 10800. Only URLs that contain catchup are rewritten.
        if (str.contains("catchup")) {
            return str.replace("<start_time>", Long.toString(this.startTimeMs / 1000)).replace("<end_time>", Long.toString((this.startTimeMs / 1000) + ((long) (this.windowMs / 1000))));
        }
        return str;
    }

    @Override
    public synchronized void release() {
        if (this.request != null) {
            this.request.callback = null;
        }
        if (this.subscription != null) {
            this.subscription.unsubscribe();
            this.subscription = null;
        }
        super.release();
    }

    /**
     * Each call makes a new request and replaces the stored one, so release only detaches the
     * latest. Nothing is submitted when the request has no fetcher.
     */
    public final void submitThumbnailRequest() {
        ThumbnailJsonRequest jsonRequest = new ThumbnailJsonRequest(this.urlBuilder, this, new ThumbnailResponseHandler(this));
        this.request = jsonRequest;
        String url = getSourceName();
        HttpFetcher fetcher = jsonRequest.fetcher;
        if (fetcher != null) {
            synchronized (fetcher) {
                HttpFetcher.networkExecutor.submit(fetcher.new FetchTask(url, jsonRequest));
            }
        }
    }
}
