/*
 * Detects an image format from a stream's leading bytes. determineFormat takes the shared
 * instance, reads as many bytes as the largest checker needs, asks the default checker and then
 * each custom checker in list order, and returns the first result that is neither null nor
 * UNKNOWN. headerSize is set only by computeHeaderSize, which the constructor calls, so it must be
 * called again whenever customCheckers changes.
 */
package app.format;

import com.facebook.common.internal.Throwables;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class ImageFormatChecker {
    public static ImageFormatChecker instance = null;
    public int headerSize;
    public List<ImageFormat.HeaderChecker> customCheckers;
    public final ImageFormat.HeaderChecker defaultChecker = new DefaultHeaderChecker();

    public ImageFormatChecker() {
        this.computeHeaderSize();
    }

    public static ImageFormat determineFormat(InputStream inputStream) throws IOException {
        int bytesRead;
        ImageFormatChecker imageFormatChecker = ImageFormatChecker.getInstance();
        Objects.requireNonNull(imageFormatChecker);
        Objects.requireNonNull(inputStream);
        int headerLength = imageFormatChecker.headerSize;
        byte[] header = new byte[headerLength];
        com.google.common.base.Preconditions.checkArgument(headerLength >= headerLength);
        if (inputStream.markSupported()) {
            try {
                // Mark, with reset in finally, puts the stream back at its start even when the
                // read fails, so later readers see the header bytes again.
                inputStream.mark(headerLength);
                // ByteStreams.read stops early at end of stream, so bytesRead can be below
                // headerLength for short data, and checkers receive that count.
                bytesRead = com.google.common.io.ByteStreams.read(inputStream, header, 0, headerLength);
            }
            finally {
                inputStream.reset();
            }
        } else {
            // Without mark support, the header bytes stay consumed from the stream.
            bytesRead = com.google.common.io.ByteStreams.read(inputStream, header, 0, headerLength);
        }
        ImageFormat imageFormat = imageFormatChecker.defaultChecker.determineFormat(header, bytesRead);
        // UNKNOWN or null from the default checker falls through to the custom checkers.
        if (imageFormat != null && imageFormat != ImageFormat.UNKNOWN) {
            return imageFormat;
        }
        if (imageFormatChecker.customCheckers != null) {
            Iterator<ImageFormat.HeaderChecker> iterator = imageFormatChecker.customCheckers.iterator();
            while (iterator.hasNext()) {
                ImageFormat.HeaderChecker headerChecker = iterator.next();
                imageFormat = headerChecker.determineFormat(header, bytesRead);
                if (imageFormat != null && imageFormat != ImageFormat.UNKNOWN) {
                    return imageFormat;
                }
            }
        }
        return ImageFormat.UNKNOWN;
    }

    public static ImageFormat getImageFormat(InputStream inputStream) {
        ImageFormat imageFormat;
        try {
            imageFormat = ImageFormatChecker.determineFormat(inputStream);
        }
        catch (IOException exception) {
            // An IOException is neither a RuntimeException nor an Error, so it is not rethrown
            // here and ends up wrapped in a RuntimeException.
            Throwables.propagateIfPossible(exception);
            throw new RuntimeException(exception);
        }
        return imageFormat;
    }

    /**
     * Builds one shared instance on first use; synchronized keeps concurrent first calls from
     * building two.
     */
    public static synchronized ImageFormatChecker getInstance() {
        if (instance == null) {
            instance = new ImageFormatChecker();
        }
        return instance;
    }

    public final void computeHeaderSize() {
        // Keeps the largest size across all checkers; for example, sizes 12, 20 and 8 give 20.
        this.headerSize = this.defaultChecker.getHeaderSize();
        List<ImageFormat.HeaderChecker> checkers = this.customCheckers;
        if (checkers != null) {
            for (ImageFormat.HeaderChecker headerChecker : checkers) {
                this.headerSize = Math.max(this.headerSize, headerChecker.getHeaderSize());
            }
        }
    }
}
