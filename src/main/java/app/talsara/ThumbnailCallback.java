package app.talsara;

/**
 * Told by a seek view about its thumbnails.
 */
public interface ThumbnailCallback {
}
