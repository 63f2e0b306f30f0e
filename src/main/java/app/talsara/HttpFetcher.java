/*
 * Fetches a URL on a shared cached thread pool and passes the HTTP status to a callback, together
 * with the response body when the status is 200. A FetchTask is built per request through an
 * HttpFetcher instance and submitted to networkExecutor. Its run opens the connection, reads the
 * status and calls the callback's onResponse, closing the body stream afterwards.
 */
package app.talsara;

import android.util.Log;

import app.util.CountingThreadFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpFetcher {
    /**
     * Shared by every fetcher: a cached pool creates threads as needed and reuses idle ones, so
     * concurrent fetches do not queue behind each other.
     */
    public static final ExecutorService networkExecutor = Executors.newCachedThreadPool(new CountingThreadFactory("Talsara Network"));
    public static final String TAG = "u";
    public String baseUrl;

    public class FetchTask implements Runnable {
        public String url;
        public FetchCallback callback;

        public FetchTask(String str, FetchCallback fetchCallback) {
            this.url = str;
            this.callback = fetchCallback;
        }

        /**
         * The callback must be a ThumbnailJsonRequest, since it is cast before onResponse. Any
         * other FetchCallback throws ClassCastException on the pool thread, and neither catch
         * below handles it.
         */
        @Override
        public void run() {
            String url = this.url;
            FetchCallback callback = this.callback;
            InputStream inputStream = null;
            try {
                HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
                httpURLConnection.setUseCaches(true);
                HttpStatus httpStatus = new HttpStatus(httpURLConnection.getResponseCode(), httpURLConnection.getResponseMessage());
                // A status other than 200 still reaches the callback, but with a null stream, so
                // the callback must tell success from the status or the null body.
                if (httpURLConnection.getResponseCode() == 200) {
                    // The body stream is closed in finally once onResponse returns, so the
                    // callback has to read it fully before returning.
                    inputStream = httpURLConnection.getInputStream();
                    ((ThumbnailJsonRequest) callback).onResponse(httpStatus, inputStream, url);
                } else {
                    ((ThumbnailJsonRequest) callback).onResponse(httpStatus, null, url);
                }
            } catch (MalformedURLException e) {
                // Errors from parsing the URL, opening the connection or reading the status are
                // only logged, and the callback is then never called. An IOException thrown inside
                // onResponse is logged in the same way.
                Log.e(HttpFetcher.TAG, "Failed to create request URL with exception " + e.getMessage());
            } catch (IOException e) {
                Log.e(HttpFetcher.TAG, "Failed to open connection with exception " + e.getMessage());
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        Log.e(HttpFetcher.TAG, "Failed to close connection with exception " + e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Declares no methods, so run reaches onResponse only through a cast to ThumbnailJsonRequest.
     */
    public interface FetchCallback {
    }

    public HttpFetcher(String str) {
        this.baseUrl = str;
    }
}
