/*
 * Names an image format, with UNKNOWN for unrecognised data, and declares the contract for header
 * checkers.
 */
package app.format;

public class ImageFormat {
    public static final ImageFormat UNKNOWN = new ImageFormat("UNKNOWN", null);
    public final String name;

    public ImageFormat(String name, String extra) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }

    public static interface HeaderChecker {
        /**
         * The length argument counts the valid bytes in header and can be smaller than the array.
         */
        public ImageFormat determineFormat(byte[] header, int length);

        public int getHeaderSize();
    }
}
