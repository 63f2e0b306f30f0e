/*
 * Declares no methods, so implementing it only tags a type.
 */
package app.guide.ui;

public interface Marker {
}
