/*
 * Fetches the URL synchronously through the given OkHttpClient and streams its body into a file in
 * the directory, blocking the calling thread until done.
 */
package app.alert;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads an alert's WAV file into a directory.
 */
public class WavDownloader {
    public final OkHttpClient client;

    public WavDownloader(final OkHttpClient client) {
        this.client = client;
    }

    /** The downloaded file, named after the URL's last path part; an HTTP error throws. */
    public File download(final URL url, final File directory) throws IOException {
        final String path = url.getPath();
        // A path like /eas/msg.wav gives msg.wav; a path ending in a slash gives an empty name and
        // the fixed fallback.
        final String name = path.substring(path.lastIndexOf('/') + 1);
        final File file = new File(directory, name.isEmpty() ? "eas_alert.wav" : name);
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            // Throws before the file is opened, so a failed status leaves no file.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("WAV download failed: HTTP " + response.code() + " for " + url);
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                final byte[] buffer = new byte[8192];
                int read;
                // Copies 8 KB chunks until end of stream, overwriting any same-named file.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        }
        return file;
    }
}
