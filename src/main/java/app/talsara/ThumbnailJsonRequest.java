/*
 * Reads each fetch response body to the end as UTF-8 text, parses it into thumbnail entries and
 * hands the HTTP status with the entries to the response handler. A missing body, a read error or
 * a parse error leaves the list empty, and the handler is still called with that status. read and
 * parse are static, so they can be used without a request.
 */
package app.talsara;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The request for a seek's thumbnail index: a JSON list of entries, each with its time position
 * (TimePosition, seconds) and image file name (JpegFileName), either as the document itself or
 * under its first array member. The parsed entries go to the callback.
 */
public class ThumbnailJsonRequest implements HttpFetcher.FetchCallback {
    public static final String TAG = "ThumbnailJsonRequest";

    public final HttpFetcher fetcher;
    public final NetworkSeek seek;
    public ThumbnailResponseHandler callback;

    public ThumbnailJsonRequest(HttpFetcher fetcher, NetworkSeek seek, ThumbnailResponseHandler callback) {
        this.fetcher = fetcher;
        this.seek = seek;
        this.callback = callback;
    }

    public void onResponse(HttpStatus status, InputStream body, String url) {
        List<ThumbnailEntry> entries = new ArrayList<>();
        if (body != null) {
            try {
                // When parse throws partway through, this assignment never happens, so entries
                // parsed before the bad one are dropped and the list stays empty.
                entries = parse(read(body));
            } catch (IOException | JSONException e) {
                Log.e(TAG, "Failed to read the thumbnail index of " + url + ": " + e.getMessage());
            }
        }
        // Reading the field once means the null check and the call see the same handler, even if
        // the field is changed meanwhile.
        ThumbnailResponseHandler handler = callback;
        if (handler != null) {
            handler.onThumbnails(status, entries);
        }
    }

    public static String read(InputStream body) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        // read returns -1 only at the end of the stream, and each pass may fill less than the
        // buffer, so only count bytes are copied.
        while ((count = body.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        // Decoding once all bytes are gathered keeps a multi-byte UTF-8 character that spans two
        // reads intact.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public static List<ThumbnailEntry> parse(String json) throws JSONException {
        // Trimming lets a leading space or newline still show the '[' of a bare array.
        String text = json.trim();
        JSONArray array = null;
        if (text.startsWith("[")) {
            array = new JSONArray(text);
        } else {
            JSONObject document = new JSONObject(text);
            // The loop stops at the first key, in the object's own key order, whose value is an
            // array, because optJSONArray gives null for any other value; with no such key the
            // result is empty.
            for (java.util.Iterator<String> keys = document.keys(); keys.hasNext() && array == null; ) {
                array = document.optJSONArray(keys.next());
            }
        }
        List<ThumbnailEntry> entries = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // getInt and getString throw when a key is missing or can't be converted, so one
                // bad item fails the whole index.
                entries.add(new ThumbnailEntry(item.getInt("TimePosition"), item.getString("JpegFileName")));
            }
        }
        return entries;
    }
}
