/*
 * Defers one WAV download until call() runs, with downloader, directory and URL fixed at
 * construction.
 */
package app.alert;

import java.io.File;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * Downloads the alert's WAV file into the cache directory.
 */
public final class DownloadCallable implements Callable<File> {
    public final WavDownloader downloader;
    public final File directory;
    public final URL url;

    public DownloadCallable(final WavDownloader downloader, final File directory, final URL url) {
        this.downloader = downloader;
        this.directory = directory;
        this.url = url;
    }

    @Override
    public File call() throws Exception {
        // Any IOException from the download, such as a non-success HTTP status, propagates out of
        // call() as is.
        return downloader.download(url, directory);
    }
}
