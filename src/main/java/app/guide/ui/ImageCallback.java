/*
 * Empty interface, implemented by ImageFetchCallback.
 */
package app.guide.ui;

public interface ImageCallback {
}
