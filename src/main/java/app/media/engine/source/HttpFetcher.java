/*
 * Performs one HTTP request through an ExoPlayer HttpDataSource and returns the whole response
 * body as a byte array.
 */
package app.media.engine.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSourceInputStream;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.util.Map;

public class HttpFetcher {
    public static byte[] fetchBytes(HttpDataSource.Factory factory, String url, byte[] postBody, Map<String, String> headers) throws IOException {
        HttpDataSource dataSource = factory.createDataSource();

        // Headers are applied to the source before it is opened; null means none are added.
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                dataSource.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }

        // The request carries postBody and starts at offset 0 with an unset length (-1), so the
        // response is read to its end.
        DataSourceInputStream inputStream = new DataSourceInputStream(dataSource, new DataSpec(Uri.parse(url), postBody, 0L, 0L, -1L, (String)null, 1));

        try {
            return Util.toByteArray(inputStream);
        } finally {
            // The stream is closed even when reading throws, and the IOException still reaches the
            // caller.
            Util.closeQuietly(inputStream);
        }
    }
}
