/*
 * Second step of the download chain: it takes the URL from AlertUrlCallable and returns a Single
 * that runs DownloadCallable with the app cache directory as the target. subscribeOn(io) keeps the
 * download off the subscribing thread, and nothing runs until the Single is subscribed.
 */
package app.alert;

import java.io.File;
import java.net.URL;

import rx.schedulers.Schedulers;

/**
 * Downloads the alert's audio file into the cache directory.
 */
public final class DownloadAlertFunc implements rx.functions.Func1 {
    public final Player2 owner;
    public final WavDownloader downloader;

    public DownloadAlertFunc(Player2 owner, WavDownloader downloader) {
        this.owner = owner;
        this.downloader = downloader;
    }

    @Override public final Object call(Object o) {
        final Player2 owner = this.owner;
        final WavDownloader downloader = this.downloader;
        final URL url = (URL) o;
        final File cacheDir = owner.context.getCacheDir();
        return rx.Single.fromCallable(new DownloadCallable(downloader, cacheDir, url))
                .subscribeOn(Schedulers.io());
    }
}
