package app.format;

import com.facebook.imageformat.DefaultImageFormatChecker;

/**
 * Recognises the common image formats (JPEG, PNG, GIF, BMP, WebP, HEIF ...) from an image's first
 * bytes, through Fresco's own checker.
 */
public class DefaultHeaderChecker implements ImageFormat.HeaderChecker {
    private final DefaultImageFormatChecker checker = new DefaultImageFormatChecker();

    @Override
    public ImageFormat determineFormat(byte[] header, int length) {
        com.facebook.imageformat.ImageFormat format = checker.determineFormat(header, length);
        if (format == null || format == com.facebook.imageformat.ImageFormat.UNKNOWN) {
            return ImageFormat.UNKNOWN;
        }
        return new ImageFormat(format.getName(), format.getFileExtension());
    }

    @Override
    public int getHeaderSize() {
        return checker.getHeaderSize();
    }
}
