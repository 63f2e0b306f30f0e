package app.alert;

import java.io.File;

import rx.exceptions.Exceptions;
import rx.functions.Func1;

/**
 * Lets only a downloaded file with content through; an empty one fails the alert's audio step.
 */
public final class DownloadResultFunc implements Func1<File, File> {
    public static final DownloadResultFunc INSTANCE = new DownloadResultFunc();

    @Override
    public File call(final File file) {
        if (file == null || file.length() == 0) {
            throw Exceptions.propagate(new java.io.IOException("Empty WAV download: " + file));
        }
        return file;
    }
}
